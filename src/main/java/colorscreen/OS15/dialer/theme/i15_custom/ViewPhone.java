/*
 * Builds a vertical list of tappable rows, one per phone number, each showing the number's type
 * label, a star when the number matches a favorite contact's number, the number itself and a
 * divider. setItemRecents must be called before setData, which throws otherwise. setData then
 * rebuilds every row. A row tap finds the phone through the row id and dials it with the context
 * of the click listener, which must be a ContactInfoFragment. Dark mode is checked for each row to
 * pick the divider and label colors.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.AppUtils;

import app.settings.fragment.ContactInfoFragment;
import app.workers.contact.ContactWithType;
import app.workers.contact.EmptyContactRecord;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;
import java.util.Objects;

public class ViewPhone extends LinearLayout implements View.OnClickListener {
    /**
     * Set by setData and read by onClick; row ids index into this list, so it must not change
     * between building the rows and a tap.
     */
    public ArrayList<ItemPhone> phones;
    public ArrayList<ContactWithType> favorites;
    public PhoneClickListener phoneClickListener;
    public EmptyContactRecord itemRecents;
    /**
     * Id for the next label or number TextView; it rises by two per row and is never reset, so ids
     * keep growing across repeated setData calls.
     */
    public int nextViewId = 450;

    public ViewPhone(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onClick(View v) {
        if (phoneClickListener != null) {
            // row ids are the phone index offset by 120
            String number = phones.get(v.getId() - 120).getNumber();
            // The cast throws ClassCastException if setPhoneClick was given any other listener
            // type.
            ContactInfoFragment fragment = (ContactInfoFragment) phoneClickListener;
            // No call is placed while getContext() returns null.
            if (fragment.getContext() != null) {
                AppUtils.callNumber(fragment.getContext(), number);
            }
        }
    }

    public void setData(ArrayList<ItemPhone> phones) {
        this.phones = phones;
        // Favorites are reloaded on every call, so the stars follow the current favorites each
        // time the rows are rebuilt.
        favorites = AppUtils.getFavorites(getContext());
        removeAllViews();
        // Throws NullPointerException unless setItemRecents was called first; this method does not
        // otherwise use the value.
        Objects.requireNonNull(itemRecents);
        if (phones != null && phones.size() > 0) {
            // Walks the list backwards, so the last phone becomes the top row; with three phones,
            // rows get ids 122, 121, 120 in that order, and tapping id 121 dials phones.get(1).
            for (int index = phones.size() - 1; index >= 0; index--) {
                ItemPhone phoneNumber = phones.get(index);
                int margin = (int) getResources().getDimension(R.dimen.margin_contact);
                RelativeLayout layout = new RelativeLayout(getContext());
                layout.setId(index + 120);
                layout.setOnClickListener(this);
                layout.setPadding(margin, 0, 0, 0);
                addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                TextView text = new idialer_MediumText(getContext());
                text.setId(nextViewId);
                nextViewId += 1;
                text.setText(AppUtils.typeLabel(phoneNumber.getType()));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // With a margin of 30 px, the label's top padding and the number's bottom padding
                // are 20, the star padding is 4, the star is 40 wide with a 10 px left gap, and
                // the divider is 2 tall.
                int padding = (margin * 2) / 3;
                text.setPadding(0, padding, 0, 0);
                RelativeLayout.LayoutParams layoutText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layout.addView(text, layoutText);

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ic_star);
                imageView.setColorFilter(Color.parseColor("#c0bfc5"));
                int iconPadding = margin / 7;
                imageView.setPadding(iconPadding, iconPadding, iconPadding, 0);
                RelativeLayout.LayoutParams layoutImage = new RelativeLayout.LayoutParams((margin * 4) / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The star takes the label's height and sits right after it, so the label's id
                // must be set before these rules are added.
                layoutImage.addRule(RelativeLayout.ALIGN_TOP, text.getId());
                layoutImage.addRule(RelativeLayout.ALIGN_BOTTOM, text.getId());
                layoutImage.addRule(RelativeLayout.END_OF, text.getId());
                layoutImage.setMargins(margin / 3, 0, 0, 0);

                layout.addView(imageView, layoutImage);


                TextView textNumber = new idialer_MediumText(getContext());
                textNumber.setText(phoneNumber.getNumber());
                textNumber.setId(nextViewId);
                nextViewId += 1;
                textNumber.setText(phoneNumber.getNumber());
                textNumber.setTextColor(getResources().getColor(R.color.c_selected));
                textNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textNumber.setPadding(0, 0, 0, padding);
                RelativeLayout.LayoutParams layoutNumber = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The number stacks under the label, and the divider under the number, through
                // id-based rules that resolve among the children of this row.
                layoutNumber.addRule(RelativeLayout.BELOW, text.getId());
                layout.addView(textNumber, layoutNumber);


                View divider = new View(getContext());
                RelativeLayout.LayoutParams layoutDivider = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, margin / 15);

                layoutDivider.addRule(RelativeLayout.BELOW, textNumber.getId());
                layout.addView(divider, layoutDivider);

                boolean isFavorite = false;
                // A number counts as a favorite if PhoneNumberUtils.compare matches it to any
                // phone of any favorite; the break ends only the inner loop, and the flag stays
                // true.
                if (favorites != null && favorites.size() > 0) {
                    for (ContactWithType favorite : favorites) {
                        if (favorite.phones != null && favorite.phones.size() > 0) {
                            for (ItemPhone callNumber : favorite.phones) {
                                if (PhoneNumberUtils.compare(callNumber.getNumber(), phoneNumber.getNumber())) {
                                    isFavorite = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                imageView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
                // The number keeps the c_selected color in both modes; only the divider and the
                // label change.
                if (AppUtils.isDarkMode(getContext())) {
                    divider.setBackgroundColor(getContext().getColor(R.color.color_divider_dark));

                    text.setTextColor(Color.WHITE);
                } else {
                    divider.setBackgroundColor(getContext().getColor(R.color.divider));

                    text.setTextColor(Color.BLACK);
                }


            }
        }


    }

    public void setItemRecents(EmptyContactRecord itemRecents) {
        this.itemRecents = itemRecents;

    }


    public void setPhoneClick(PhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }

    public interface PhoneClickListener {
    }
}
