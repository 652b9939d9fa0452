/*
 * Builds a telephone keypad of four rows of three keys between two thin white divider lines, and
 * reports each tapped key to a NameListener as a one-character string. The constructor calls
 * addRow for each row and addKey for each key. addKey gives every key its number plus 60 as its
 * view id and makes this view its click handler; onClick removes that offset to recover the key.
 * Star and hash use -1 and -2 as numbers, so their ids are 59 and 58.
 */
package app.ui.incall;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.call.ui.NameListener;

import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;

public class DialPadView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives every key press. It must be set through setPadListener before any key is tapped,
     * because onClick calls it without a null check.
     */
    public NameListener padListener;


    public DialPadView(Context c) {
        super(c);
        setOrientation(VERTICAL);

        View spacer = new View(getContext());
        spacer.setBackgroundColor(Color.WHITE);
        // A 2dp white line, inset 25dp on each side, with 5dp below it to separate it from the
        // first row.
        LayoutParams spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp(2,getContext()));
        spacerParams.setMargins(AppUtils.dp(25,getContext()), 0,AppUtils.dp(25,getContext()),
                AppUtils.dp(5,getContext()));
        addView(spacer,spacerParams);

        LinearLayout layout = addRow();
        addKey(layout, 1, "");
        addKey(layout, 2, "ABC");
        addKey(layout, 3, "DEF");

        layout = addRow();
        addKey(layout, 4, "GHI");
        addKey(layout, 5, "JKL");
        addKey(layout, 6, "MNO");

        layout = addRow();
        addKey(layout, 7, "PQRS");
        addKey(layout, 8, "TUV");
        addKey(layout, 9, "WXYZ");

        layout = addRow();
        // Negative numbers mark the symbol keys, and onClick maps -1 and -2 back to the star and
        // hash strings. The plus under 0 is only a label; pressing that key sends "0".
        addKey(layout, -1, "*");
        addKey(layout, 0, "+");
        addKey(layout, -2, "#");

        spacer = new View(getContext());
        spacer.setBackgroundColor(Color.WHITE);
        spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp(2,getContext()));
        spacerParams.setMargins(AppUtils.dp(25,getContext()), 0,AppUtils.dp(25,getContext()), 0);
        addView(spacer,spacerParams);
    }

    public final void addKey(LinearLayout layout, int number, String txt) {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setBackgroundResource(R.drawable.sel_tran);
        grid.setOnClickListener(this);
        grid.setOrientation(VERTICAL);
        grid.setGravity(Gravity.CENTER_HORIZONTAL);
        // Ids run from 58 for hash to 69 for 9. For example, key 5 gets id 65, and onClick
        // subtracts the same 60.
        grid.setId(number + 60);
        layout.addView(grid, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView key = new idialer_BoldText(getContext());
        key.setTextColor(Color.WHITE);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F);
        LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        grid.addView(key,pa);
        if (number == -1) {
            key.setText("*");
        } else if (number == -2) {
            key.setText("#");
        } else {
            key.setText(number + "");
            // Only digit keys get a second, smaller line of letters; its -8dp top margin pulls it
            // up under the digit. Key 1 still gets this line, with an empty string.
            key = new idialer_MediumText(getContext());
            key.setText(txt);
            key.setTextColor(Color.WHITE);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F);
            pa = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pa.setMargins(0, -AppUtils.dp(8,getContext()), 0, AppUtils.dp(5,getContext()));
            grid.addView(key, pa);
        }
    }

    public final LinearLayout addRow() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Each key has width 0 and weight 1, and the row's weight sum is 4, so each of the three
        // keys takes a quarter of the row width. The centered gravity splits the unused quarter
        // between both sides.
        layout.setWeightSum(4);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(layout,params);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // key view ids are the key number plus 60
        switch (v.getId() - 60) {
            case -1:
                padListener.onQuickReply("*");
                break;
            case -2:
                padListener.onQuickReply("#");
                break;
            default:
                padListener.onQuickReply((v.getId() - 60) + "");
                break;
        }
    }

    public void setPadListener(NameListener padListener) {
        this.padListener = padListener;
    }
}
