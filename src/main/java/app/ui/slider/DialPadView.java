/*
 * Builds a white telephone keypad of five rows and turns taps into strings for the NameListener
 * set through setItfPadResult. Each key is a clickable container whose view id encodes its place,
 * and onClick subtracts 60 again to recover the digit or symbol. Ids 57, 58 and 59 are the hide,
 * '#' and '*' keys. Hide slides the pad away with anim_down, while '#', '*' and every digit go to
 * onQuickReply. The listener has to be set before the first key tap, since onClick calls it
 * without a null check.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.call.ui.NameListener;
import common.util.AppUtils;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;

public class DialPadView extends LinearLayout implements View.OnClickListener {
    
    public NameListener padListener;
    
    public DialPadView(Context c) {
        super(c);
        
        // The pad listens to its own clicks, so taps between keys are consumed here rather than
        // reaching views behind it, and onClick drops them.
        setOnClickListener(this);
        
        setBackgroundColor(Color.WHITE);
        
        // Key height is 16.7% of the screen width: on a 1080 px screen that is 180 px, giving 90
        // px of padding on top and 225 px below.
        int keyHeight = (int) (16.7 * getResources().getDisplayMetrics().widthPixels / 100);
        setPadding(0, keyHeight / 2, 0, 5 * keyHeight / 4);
        
        setOrientation(VERTICAL);
        
        LinearLayout rowContainer = createRow();
        addKey(rowContainer, 1);
        addKey(rowContainer, 2);
        addKey(rowContainer, 3);
        
        rowContainer = createRow();
        addKey(rowContainer, 4);
        addKey(rowContainer, 5);
        addKey(rowContainer, 6);
        
        rowContainer = createRow();
        addKey(rowContainer, 7);
        addKey(rowContainer, 8);
        addKey(rowContainer, 9);
        
        rowContainer = createRow();
        addKey(rowContainer, -1);
        addKey(rowContainer, 0);
        addKey(rowContainer, -2);

        rowContainer = createRow();
        // A weight-2 blank plus the weight-1 hide key fills three of the row's four weight units,
        // like the rows above, so the hide key lines up under the '#' column.
        rowContainer.addView(new View(getContext()), new LayoutParams(0, keyHeight, 2));
        addKey(rowContainer, -3);
    }

    // Places -1, -2 and -3 stand for '*', '#' and the hide key; each key's id is its place + 60
    public final void addKey(LinearLayout lyContainer, int place) {
        LinearLayout keyContainer = new LinearLayout(getContext());
        keyContainer.setOnClickListener(this);
        keyContainer.setOrientation(VERTICAL);
        keyContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        keyContainer.setId(place + 60);
        int padding = AppUtils.dp(3, getContext());
        keyContainer.setPadding(padding, padding, padding, padding);
        lyContainer.addView(keyContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        
        TextView lblNum = new idialer_BoldText(getContext());
        lblNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        lblNum.setTextColor(Color.BLACK);
        if (place == -1) {
            lblNum.setText("*");

        } else if (place == -2) {
            lblNum.setText("#");
                
        } else if (place < 0) {
            // Only place -3 reaches here. The hide key gets smaller centred text and a fixed
            // height of one key, then returns early, so it skips the sel_tran background the other
            // keys get.
            lblNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
            lblNum.setText(getResources().getString(R.string.hide));
            lblNum.setGravity(Gravity.CENTER);
            
            int keyHeight = (int) (16.7 * getResources().getDisplayMetrics().widthPixels / 100);
            keyContainer.addView(lblNum, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
            return;
        } else {
            lblNum.setText(place + "");
        }
        
        keyContainer.setBackgroundResource(R.drawable.sel_tran);
        
        keyContainer.addView(lblNum, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    
    public final LinearLayout createRow() {
        LinearLayout rowContainer = new LinearLayout(getContext());
        rowContainer.setOrientation(HORIZONTAL);
        rowContainer.setGravity(Gravity.CENTER);
        // Three weight-1 keys fill three quarters of the width, and the centre gravity splits the
        // leftover quarter, leaving an eighth on each side.
        rowContainer.setWeightSum(4);
        addView(rowContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return rowContainer;
    }

    @Override
    public void onClick(View v) {
        if (v == this)
            return;
        switch (v.getId()) {
            case 57:
                    setVisibility(View.GONE);
                startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.anim_down));
                break;

            case 58:
                padListener
                .onQuickReply("#");
                break;

            case 59:
                padListener
                .onQuickReply("*");
                break;

            default:
                // Digit keys land here: id 65 gives 65 - 60 = 5 and is sent as the string "5".
                padListener.onQuickReply((v.getId() - 60)
                        + "");
                break;
        }
    }

    public void setItfPadResult(NameListener padListener) {
        this.padListener = padListener;
    }
}
