/*
 * Lets the user pick which of a contact's numbers to call or message. onCreate adds a header row
 * with a call or message icon and label, then one tappable row per phone, each preceded by an
 * inset divider. A tap on a row comes back through the base dialog as id 50 plus the phone's
 * index; onOptionSelected maps it back to the number and, through the fragment behind listener,
 * sends a message or places a call.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.util.AppUtils;
import app.settings.fragment.ContactInfoCallback;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;

public class ContactMethodDialog extends BaseOptionsDialog {

    /**
     * Only picks the header icon and label; the action taken follows the fragment's own flag
     * instead.
     */
    public boolean isMessage;
    public ArrayList<ItemPhone> phones;
    public MethodListener listener;

    public interface MethodListener {}

    public ContactMethodDialog(Context context, boolean fromMessage, ArrayList<ItemPhone> list, MethodListener callback) {
        super(context);
        this.isMessage = fromMessage;
        this.listener = callback;
        this.phones = list;
    }

    @Override
    public void onOptionSelected(int selectedId) {
        // phone rows use ids starting at 50
        int index = selectedId - 50;
        if (index >= 0 && index < phones.size()) {
            // listener must be a ContactInfoCallback, or this cast throws.
            ContactInfoCallback callback = (ContactInfoCallback) listener;
            String phone = phones.get(index).getNumber();
            // A fragment no longer attached to an activity gets nothing sent or dialled.
            if (callback.fragment.getActivity() != null) {
                // The fragment's flag tells the two actions apart: a message if set, a call
                // otherwise.
                if (callback.fragment.isMessage) {
                    AppUtils.sendMessage(callback.fragment.getActivity(), phone);
                } else {
                    AppUtils.callNumber(callback.fragment.getActivity(), phone);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int padding = (int) getContext().getResources().getDimension(R.dimen.p_info);
        int rowHeight = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 16.2f / 100.0f);

        LinearLayout headerRow = new LinearLayout(getContext());
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setPadding(padding, 0, 0, 0);
        optionContainer.addView(headerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));

        ImageView icon = new ImageView(getContext());
        // Icon padding is 3/8 of the row height on each side: a 174 px row gets 65 px, leaving a
        // 44 px image area.
        int iconPadding = (rowHeight * 3) / 8;
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        icon.setImageResource(isMessage ? R.drawable.ic_message_small : R.drawable.ic_call_small);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(rowHeight, rowHeight);
        iconParams.setMargins(0, 0, padding, 0);
        headerRow.addView(icon, iconParams);

        idialer_MediumText headerText = new idialer_MediumText(getContext());
        headerText.setText(getContext().getString(isMessage ? R.string.message : R.string.call));
        headerText.setTextColor(Color.BLACK);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Zero width with weight 1 lets the label take all width left after the icon.
        headerRow.addView(headerText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        // Rows are added from the last phone to the first, so the last phone shows at the top; ids
        // still use i + 50, so the index mapping holds. With three phones the rows appear as 52,
        // 51, 50.
        for (int i = phones.size() - 1; i >= 0; i--) {
            ItemPhone phone = phones.get(i);
            int rowPadding = (int) getContext().getResources().getDimension(R.dimen.p_info);
            int height = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 16.2f / 100.0f);

            View divider = new View(getContext());
            divider.setBackgroundColor(getContext().getColor(R.color.divider));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            // Inset on the left by the row padding; one precedes every row, so the header is also
            // separated from the first row.
            dividerParams.setMargins(rowPadding, 0, 0, 0);
            optionContainer.addView(divider, dividerParams);

            LinearLayout phoneRow = new LinearLayout(getContext());
            phoneRow.setOnClickListener(this);
            phoneRow.setId(i + 50);
            phoneRow.setOrientation(LinearLayout.VERTICAL);
            phoneRow.setGravity(Gravity.CENTER_VERTICAL);
            phoneRow.setPadding(rowPadding, 0, 0, 0);
            optionContainer.addView(phoneRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

            idialer_MediumText typeText = new idialer_MediumText(getContext());
            typeText.setText(AppUtils.typeLabel(phone.getType()));
            typeText.setTextColor(Color.BLACK);
            typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Same layout as the favorites phone rows: texts start past a square slot one row high
            // plus padding, and negOffset tucks the two lines together.
            int offset = height + rowPadding;
            int negOffset = -rowPadding / 4;
            typeParams.setMargins(offset, 0, 0, negOffset);
            phoneRow.addView(typeText, typeParams);

            idialer_MediumText numberText = new idialer_MediumText(getContext());
            numberText.setText(phone.getNumber());
            numberText.setTextColor(getContext().getColor(R.color.color_divider));
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            numberParams.setMargins(offset, negOffset, 0, 0);
            phoneRow.addView(numberText, numberParams);
        }
    }
}
