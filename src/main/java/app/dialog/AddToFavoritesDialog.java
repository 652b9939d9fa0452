/*
 * Shows an add-to-favorites chooser and reports the pick as a ContactWithType. onCreate builds a
 * PhoneFilterView holding a bold title, then a scrolling list with a message row, a call row and
 * one hidden row plus separator per contact phone, and places it in the base dialog's
 * optionContainer. The filter view receives the contact, the row and divider lists, and a
 * PhoneSettingsHost wrapping this dialog. When the base dialog reports option id 1,
 * onOptionSelected packs the contact's name, company and title with selectedPhone and type and
 * hands them to callback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import common.util.AppUtils;
import app.phone.view.PhoneFilterView;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;

public class AddToFavoritesDialog extends BaseOptionsDialog {

    /**
     * Starts at -1 and goes into the result unchanged unless assigned from outside before option 1
     * fires; nothing in this class assigns it after construction.
     */
    public int type = -1;
    /**
     * Null until set from outside; if still null when option 1 fires, the list sent to callback
     * holds a single null element.
     */
    public ItemPhone selectedPhone;
    public ContactRecord contactData;
    public FavoriteCallback callback;

    public interface FavoriteCallback {
        void onEvent(ContactWithType contact);
    }

    public AddToFavoritesDialog(Context context, ContactRecord contact, FavoriteCallback callback) {
        super(context);
        this.callback = callback;
        this.contactData = contact;
    }

    /**
     * Only option id 1 produces a result. It wraps selectedPhone, as currently set, into a
     * one-element list together with type.
     */
    @Override
    public void onOptionSelected(int selectedId) {
        // The base dialog passes every clicked view's id here, the cancel button and overlay
        // included, so any id but 1 closes the dialog with no callback.
        if (selectedId == 1) {
            ArrayList<ItemPhone> phoneList = new ArrayList<>();
            phoneList.add(selectedPhone);
            // Reads contactData directly, so contactData must be non-null by the time option 1
            // fires.
            callback.onEvent(new ContactWithType(
                contactData.name, contactData.company, contactData.title, phoneList, type));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate inflates the layout and sets optionContainer; it must run first
        // because the last step adds to that container.
        super.onCreate(savedInstanceState);
        PhoneFilterView phoneFilter = new PhoneFilterView(getContext());
        // The host hands this dialog to the filter view, which sets the chosen phone and type on it.
        PhoneFilterView.PhoneHost listener = new PhoneSettingsHost(this);
        phoneFilter.contact = contactData;
        phoneFilter.host = listener;
        // The loop below appends to these lists, so they must exist before it runs.
        phoneFilter.rows = new ArrayList<>();
        phoneFilter.dividers = new ArrayList<>();

        int padding = (int) phoneFilter.getResources().getDimension(R.dimen.p_info);
        TextView title = new idialer_MediumText(phoneFilter.getContext());
        title.setText(phoneFilter.getResources().getString(R.string.add_to_favorites));
        // Style 1 is Typeface.BOLD.
        title.setTypeface(title.getTypeface(), 1);
        title.setTextColor(phoneFilter.getResources().getColor(R.color.gnt_white));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        phoneFilter.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(phoneFilter.getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(0, padding, 0, 0);
        phoneFilter.addView(scrollView, scrollParams);

        LinearLayout listLayout = new LinearLayout(phoneFilter.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Both action rows go into listLayout before the phone rows, so they sit above them.
        phoneFilter.messageRow = phoneFilter.createRow(listLayout, 900, R.drawable.ic_message_small, phoneFilter.getContext().getString(R.string.message), false);
        phoneFilter.callRow = phoneFilter.createRow(listLayout, 990, R.drawable.ic_call_small, phoneFilter.getContext().getString(R.string.call), true);

        ContactRecord filterContact = phoneFilter.contact;
        // With no contact or no phones, the list holds only the two action rows.
        if (filterContact != null && filterContact.phones != null) {
            for (int i = 0; i < phoneFilter.contact.phones.size(); i++) {
                ArrayList<LinearLayout> rows = phoneFilter.rows;
                // phone rows use ids starting at 1000
                int rowId = i + 1000;
                ItemPhone phone = phoneFilter.contact.phones.get(i);
                // Separators go between rows only: three phones give rows 1000, 1001 and 1002 and
                // two separators, none after the last.
                boolean isLast = i == phoneFilter.contact.phones.size() - 1;
                int rowPadding = (int) phoneFilter.getResources().getDimension(R.dimen.p_info);
                // Row height is 16.2% of the screen width: on a 1080 px wide screen, 1080 * 16.2 /
                // 100 = 174.96, cast down to 174 px.
                int rowHeight = (int) (phoneFilter.getResources().getDisplayMetrics().widthPixels * 16.2f / 100.0f);

                LinearLayout row = new LinearLayout(phoneFilter.getContext());
                // Clicks on phone rows go to phoneFilter, not to the dialog's own onClick, so they
                // do not pass through dismissWithResult here.
                row.setOnClickListener(phoneFilter);
                row.setId(rowId);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(rowPadding, 0, 0, 0);
                listLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));

                if (!isLast) {
                    View divider = new View(phoneFilter.getContext());
                    // Starts hidden like its row; kept in dividers so it stays reachable through
                    // phoneFilter.
                    divider.setVisibility(View.GONE);
                    divider.setBackgroundColor(Color.parseColor("#E4E4E4"));
                    listLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    phoneFilter.dividers.add(divider);
                }

                TextView typeText = new idialer_MediumText(phoneFilter.getContext());
                typeText.setText(AppUtils.typeLabel(phone.getType()));
                typeText.setTextColor(Color.BLACK);
                typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // offset indents both texts past a square slot one row high plus padding;
                // negOffset pulls the two lines together. If p_info were 24 px and rowHeight 174,
                // offset is 198 and negOffset -6, so the type's bottom margin and the number's top
                // margin close a 12 px gap.
                int offset = rowHeight + rowPadding;
                int negOffset = -rowPadding / 4;
                typeParams.setMargins(offset, 0, 0, negOffset);
                row.addView(typeText, typeParams);

                TextView numberText = new idialer_MediumText(phoneFilter.getContext());
                numberText.setText(phone.getNumber());
                numberText.setTextColor(phoneFilter.getResources().getColor(R.color.color_divider));
                numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                numberParams.setMargins(offset, negOffset, 0, 0);
                row.addView(numberText, numberParams);

                // Every phone row starts hidden and is reachable afterwards only through
                // phoneFilter.rows.
                row.setVisibility(View.GONE);
                rows.add(row);
            }
        }
        optionContainer.addView(phoneFilter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Holds the dialog so the filter view's phone rows can set the choice on it.
     */
    public static class PhoneSettingsHost implements PhoneFilterView.PhoneHost {
        public final AddToFavoritesDialog dialog;

        public PhoneSettingsHost(AddToFavoritesDialog dialog) {
            this.dialog = dialog;
        }
    }
}
