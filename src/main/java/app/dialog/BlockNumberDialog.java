/*
 * Asks whether to block a contact and, on confirmation, blocks all its numbers. onCreate adds an
 * explanatory text, a 2 px divider and a red Block option with id 6666 to the base dialog; when
 * that id comes back, onOptionSelected reaches the contact fragment through listener, adds each
 * phone number to its blocked list, saves the list and refreshes the fragment's block button.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import common.util.AppUtils;
import app.settings.fragment.ContactInfoFragment.ContactsListener;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

public class BlockNumberDialog extends BaseOptionsDialog {

    public BlockListener listener;

    public BlockNumberDialog(Context context, BlockListener callback) {
        super(context);
        this.listener = callback;
    }

    @Override
    public void onOptionSelected(int selectedId) {
        if (selectedId == 6666) {
            // listener must be a ContactsListener; any other BlockListener throws
            // ClassCastException here.
            ContactsListener contactListener = (ContactsListener) listener;
            for (ItemPhone phone : contactListener.fragment.contactData.phones) {
                contactListener.fragment.blockedNumbers.add(phone.getNumber());
            }
            // Saving follows the whole loop and the button refresh follows saving, so the button
            // reflects the stored list.
            AppUtils.saveBlockedNumbers(contactListener.fragment.getActivity(), contactListener.fragment.blockedNumbers);
            contactListener.fragment.updateBlockButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int margin = (int) getContext().getResources().getDimension(R.dimen.p_info);

        idialer_MediumText description = new idialer_MediumText(getContext());
        description.setText(getContext().getString(R.string.block_content));
        description.setTextColor(getContext().getColor(R.color.color_gray));
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        // Horizontal padding is twice the vertical, narrowing the text block.
        description.setPadding(margin * 2, margin, margin * 2, margin);
        optionContainer.addView(description, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View divider = new View(getContext());
        divider.setBackgroundColor(getContext().getColor(R.color.color_divider));
        optionContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));

        addOption(6666, getContext().getString(R.string.block), getContext().getColor(R.color.c_red));
    }

    /**
     * Marker type with no methods; the cast in onOptionSelected decides what it must really be.
     */
    public interface BlockListener {}
}
