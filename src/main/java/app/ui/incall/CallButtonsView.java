/*
 * Builds the in-call control grid and forwards taps to a StateListener set through
 * setModeCallResult. The grid has two rows of three buttons, each an icon above a white label.
 * Each button's view id doubles as its action code, so the listener receives a value from 21 to
 * 26. As the buttons are created, the speaker, record, hold and mute icons and the record label
 * are kept in public fields. The record button is the only one handled locally before the listener
 * is called.
 */
package app.ui.incall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.call.ui.StateListener;

import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;

public class CallButtonsView extends LinearLayout implements View.OnClickListener {


    public ImageView speakerIcon, recIcon, holdIcon, muteIcon;

    public TextView recLabel;

    public StateListener listener;

    public boolean keypadShown;

    public LinearLayout topRow;

    public CallButtonsView(Context context) {
        super(context);

        // The icon edge is 7.2% of the screen width and each row is four icons tall. On a 1080 px
        // wide screen that is 1080*7.2/100 = 77.76, truncated to 77, giving rows of 308 px.
        int buttonSize = (int) (getResources().getDisplayMetrics().widthPixels * 7.2 / 100);
        int h = buttonSize * 4;
        setOrientation(LinearLayout.VERTICAL);

        topRow = new LinearLayout(getContext());
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // With a weight sum of 4 and three weight-1 buttons, each button takes a quarter of the
        // row width and one quarter stays empty.
        topRow.setWeightSum(4f);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, h);

        addView(topRow, params);

        // The view ids double as the action codes passed to the listener
        addButton(buttonSize, 26, topRow, R.drawable.ic_contact_galaxy, getResources().getString(R.string.contacts));
        addButton(buttonSize, 24, topRow, R.drawable.ic_hold_galaxy, getResources().getString(R.string.hold));
        addButton(buttonSize, 25, topRow, R.drawable.ic_rec, getResources().getString(R.string.rec));

        LinearLayout bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomRow.setWeightSum(4f);

        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, h);

        addView(bottomRow, bottomParams);

        addButton(buttonSize, 23, bottomRow, R.drawable.ic_volume, getResources().getString(R.string.speaker));
        addButton(buttonSize, 21, bottomRow, R.drawable.ic_muted, getResources().getString(R.string.mute));
        addButton(buttonSize, 22, bottomRow, R.drawable.ic_pad_galaxy, getResources().getString(R.string.keypad));
    }

    /**
     * Appends one button to the given row as a vertical LinearLayout carrying the id. The topRow
     * parameter is whichever row the constructor passes. The icon is stored in the matching public
     * field for ids 21, 23, 24 and 25.
     */
    public final void addButton(int buttonSize, int id, LinearLayout topRow, int icon, String label) {
        LinearLayout v = new LinearLayout(getContext());
        v.setId(id);
        v.setGravity(Gravity.CENTER);
        v.setOrientation(LinearLayout.VERTICAL);

        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        topRow.addView(v, params);

        ImageView imageView = new ImageView(getContext());
        if (id == 25) {
            recIcon = imageView;
        } else if(id == 24) {
            holdIcon = imageView;
        } else if (id == 21) {
            muteIcon = imageView;
        } else if (id == 23) {
            speakerIcon = imageView;
        }

        imageView.setImageResource(icon);
        LinearLayout.LayoutParams imParams = new LayoutParams(buttonSize, buttonSize);
        v.addView(imageView, imParams);

        TextView textView = new idialer_MediumText(getContext());
        if (id == 25) recLabel = textView;
        textView.setText(label);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(0, 10, 0, 0);
        LinearLayout.LayoutParams txParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        v.addView(textView, txParams);


        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();

        // On Android 10 and later, if AppUtils reports accessibility as not enabled, the record
        // button opens the system accessibility settings as a new task and returns without
        // notifying the listener.
        if (v.getId() == 25) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!AppUtils.isAccessibilityEnabled(context)) {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    return;
                }
            }

            // The recording state is read back from the label text. If the label already equals
            // rec_on, the click is swallowed, so the listener gets code 25 only on the tap that
            // switches the label to rec_on.
            boolean startingRec = !recLabel.getText().toString().equals(getContext().getString(R.string.rec_on));

            if (startingRec) {
                recLabel.setText(R.string.rec_on);
                recIcon.setImageResource(R.drawable.ic_rec_on);
            } else {
                return;
            }
        }

        // Every other id reaches the listener here, as does a record tap that has just switched
        // the label on.
        listener.onCallAction(v.getId());
    }

    public void setModeCallResult(StateListener listener) {
        this.listener = listener;
    }
}
