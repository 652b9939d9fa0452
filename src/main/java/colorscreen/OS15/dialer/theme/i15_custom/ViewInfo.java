/*
 * The constructor builds the view tree once: a rounded card holding the avatar, the name line and
 * an empty phone list, sized from the screen width and coloured for the dark or light mode read at
 * that moment. setBaseItem only refills those views, so one card can show one record after
 * another. The phone list is emptied on each call, so rows from the previous record never stay.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.workers.contact.ContactRecord;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import common.util.AppUtils;

/**
 * The card shown over the blurred screen when a favourite is long-pressed: avatar, name and
 * numbers. The main screen closes it on a tap.
 */
public class ViewInfo extends LinearLayout {
    public idialer_AvatarMessage avatarView;
    public idialer_MediumText nameView;
    public LinearLayout phoneList;
    /**
     * Read once in the constructor and reused by setBaseItem, so a mode change shows only in a
     * newly built card.
     */
    public boolean dark;

    public ViewInfo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        dark = AppUtils.isDarkMode(getContext());
        // At 1080 px wide: a card 810 px wide with 54 px padding and a 270 px avatar.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer division; 1080 px gives 54.
        int padding = width / 20;
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Half the padding, so 27 px at 1080 px wide.
        background.setCornerRadius(padding / 2.0f);
        background.setColor(dark ? Color.parseColor("#1C1C1E") : Color.WHITE);
        card.setBackground(background);
        // The outer layout centres the card, which takes three quarters of the screen width.
        addView(card, new LayoutParams((width * 3) / 4, LayoutParams.WRAP_CONTENT));

        avatarView = new idialer_AvatarMessage(getContext(), null);
        avatarView.setTextSize(23.0f);
        card.addView(avatarView, new LayoutParams(width / 4, width / 4));

        nameView = new idialer_MediumText(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        nameView.setTextColor(dark ? Color.WHITE : Color.BLACK);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Half the padding above and below the name, 27 px each at 1080 px wide.
        nameView.setPadding(0, padding / 2, 0, padding / 2);
        card.addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        phoneList = new LinearLayout(getContext());
        phoneList.setOrientation(LinearLayout.VERTICAL);
        card.addView(phoneList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills the card from the record: company is the name, title the photo URI, then one line pair
     * (type, number) per phone.
     */
    public void setBaseItem(ContactRecord record) {
        nameView.setText(record.company);
        avatarView.setContact(record.title, record.company);
        // Without this, each call would add its rows under the previous record's.
        phoneList.removeAllViews();
        // With no phones the card shows only the avatar and the name.
        if (record.phones != null) {
            for (ItemPhone phone : record.phones) {
                TextView typeText = new idialer_MediumText(getContext());
                // The type label text comes from AppUtils.typeLabel for the phone's type.
                typeText.setText(AppUtils.typeLabel(phone.getType()));
                typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                typeText.setTextColor(dark ? Color.WHITE : Color.BLACK);
                phoneList.addView(typeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                TextView numberText = new idialer_MediumText(getContext());
                numberText.setText(phone.getNumber());
                numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                // Numbers use the accent colour in both modes; only the type line follows dark
                // mode.
                numberText.setTextColor(getContext().getColor(R.color.c_selected));
                phoneList.addView(numberText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
