/*
 * Builds a two-row grid of six icon buttons and reports taps by button id to a StateListener.
 * addButton creates each cell, gives it the id the listener later receives, and keeps references
 * to the icons whose images change. onClick forwards every id except 25 directly. Id 25 first goes
 * through an accessibility check and a one-time recording flag.
 */
package app.ui.slider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.call.ui.StateListener;

import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;

public class CallActionsView  extends LinearLayout implements View.OnClickListener{
    public StateListener modeListener;
    /**
     * Set by addButton for ids 24, 23, 21 and 25 so callers can swap their images; the icons for
     * 26 and 22 are not kept.
     */
    public ImageView muteIcon, holdIcon,speakerIcon,recordIcon;
    public boolean recording;

    public CallActionsView(Context c) {
        super(c);
        // Icons are square at 7.2% of the screen width, for example 77 px on a 1080 px wide
        // screen, which makes each row 154 px high.
        int buttonSize =(int) (getResources().getDisplayMetrics().widthPixels * 7.2 / 100);
        //Each row is twice the icon height
        int parentHeight = buttonSize * 2;
        setOrientation(VERTICAL);

        //Create top row with first 3 buttons
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Three cells of weight 1 in a weight sum of 4 each take a quarter of the row, and the
        // centered gravity splits the spare quarter between both sides.
        layout.setWeightSum(4);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                parentHeight));

        addButton(buttonSize, 26, layout, R.drawable.ic_contact_galaxy);
        addButton(buttonSize, 24, layout, R.drawable.ic_hold_galaxy);
        addButton(buttonSize, 25, layout, R.drawable.ic_rec);

        //create bottom row with remaining 3 buttons
        layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setWeightSum(4);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                parentHeight));
        addButton(buttonSize, 23, layout, R.drawable.ic_volume);
        addButton(buttonSize, 21, layout, R.drawable.ic_muted);
        addButton(buttonSize, 22, layout, R.drawable.ic_pad_galaxy);
    }

    public final void addButton(int buttonSize, int id, LinearLayout layout,
                           int defaultIcon) {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setBackgroundResource(R.drawable.sel_tran);
        // The id doubles as the action code passed to the listener, so it must stay in step with
        // the ids onCallAction expects.
        grid.setId(id);
        grid.setGravity(Gravity.CENTER);
        grid.setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        layout.addView(grid, params);
        ImageView icon = new ImageView(getContext());
        // keep the icons whose image changes with the call state
        if (id == 24) {
            holdIcon = icon;
        } else if (id == 23) {
            speakerIcon = icon;
        } else if (id == 21) {
            muteIcon = icon;
        } else if (id == 25) {
            recordIcon = icon;
        }
        icon.setImageResource(defaultIcon);
        grid.addView(icon, new LayoutParams(buttonSize, buttonSize));
        grid.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With no listener set, every tap is ignored, including record.
        if (modeListener != null) {
            // Rec reaches the listener only below, when a recording starts.
            if (v.getId() != 25) {
                modeListener.onCallAction(v.getId());
            }
            if (v.getId() == 25) {
                if (!recording) {
                    // From Android 10 on, recording starts only once the accessibility service is
                    // enabled; until then the tap opens the accessibility settings instead.
                    // NEW_TASK allows starting an activity from a context that may not be an
                    // activity, and NO_HISTORY keeps the settings screen out of the back stack.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppUtils.isAccessibilityEnabled(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } else {
                        // Nothing sets this back to false, so later record taps do nothing.
                        recording = true;
                        recordIcon.setImageResource(R.drawable.ic_rec_on);
                        modeListener.onCallAction(25);
                    }
                }
            }
        }
    }

    public void setModeListener(StateListener modeListener) {
        this.modeListener = modeListener;
    }


}
