/*
 * Every tap reaches the single onClick, which dispatches by view id: digit, star and hash keys
 * append through updateNumber, delete drops one character, and the link and call key hand the
 * current number to the listener. updateNumber sets the number and keeps the text, the link and
 * the delete key in step, showing the last two only while the number is not empty. A ToneGenerator
 * is created on the first sound feedback and released when the view leaves its window.
 * setNumResult must be called before the link or call key is tapped, or the call on the null
 * listener throws.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fragment.ContactPickerFragment;
import colorscreen.OS15.dialer.theme.R;
import common.util.AppUtils;

/**
 * The keypad tab: the typed number, an "Add number" link, twelve keys, the call key and delete.
 * Keys give the feedback of the saved pad mode (0 mute, 1 sound, 2 vibrate).
 */
public class ViewPad extends LinearLayout implements View.OnClickListener {

    public NumListener numListener;
    /**
     * Starts empty, which is why the link and the delete key start hidden.
     */
    public String number = "";
    public TextView numberText;
    public TextView addNumberText;
    public ImageView deleteKey;
    /**
     * Created lazily in playFeedback and set back to null on detach, so a reattached pad makes a
     * new one.
     */
    public ToneGenerator toneGenerator;

    public ViewPad(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 16.7% of the screen width: 1080 px gives 180 px; it is also the height of the number
        // line.
        int keyHeight = (int) (16.7 * getResources().getDisplayMetrics().widthPixels / 100);
        int textColor = AppUtils.isDarkMode(getContext()) ? Color.WHITE : Color.BLACK;

        numberText = new idialer_MediumText(getContext());
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0f);
        numberText.setTextColor(textColor);
        numberText.setGravity(Gravity.CENTER);
        numberText.setSingleLine();
        // Cuts from the start, so the latest typed digits stay visible in a long number.
        numberText.setEllipsize(TextUtils.TruncateAt.START);
        addView(numberText, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));

        // Id 51: add number, 52: call, 53: delete; keys use their place + 60 as in DialPadView
        addNumberText = new idialer_MediumText(getContext());
        addNumberText.setId(51);
        addNumberText.setOnClickListener(this);
        addNumberText.setText("Add number");
        addNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        addNumberText.setTextColor(getContext().getColor(R.color.c_selected));
        addNumberText.setGravity(Gravity.CENTER);
        // Hidden while the number is empty; an invisible view gets no clicks, so the link never
        // sends an empty number.
        addNumberText.setVisibility(View.INVISIBLE);
        addView(addNumberText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = createRow();
        addKey(row, 1, textColor);
        addKey(row, 2, textColor);
        addKey(row, 3, textColor);
        row = createRow();
        addKey(row, 4, textColor);
        addKey(row, 5, textColor);
        addKey(row, 6, textColor);
        row = createRow();
        addKey(row, 7, textColor);
        addKey(row, 8, textColor);
        addKey(row, 9, textColor);
        row = createRow();
        // Place -1 gets id 59 and -2 gets id 58, the ids onClick maps to '*' and '#'; place 0 gets
        // id 60.
        addKey(row, -1, textColor);
        addKey(row, 0, textColor);
        addKey(row, -2, textColor);

        row = createRow();
        // An empty spacer fills the first column so the call key sits under 0 in the middle
        // column.
        row.addView(new View(getContext()), new LayoutParams(0, keyHeight, 1));
        ImageView callKey = new ImageView(getContext());
        callKey.setId(52);
        callKey.setOnClickListener(this);
        callKey.setImageResource(R.drawable.ic_call_pad);
        row.addView(callKey, new LayoutParams(0, keyHeight, 1));
        deleteKey = new ImageView(getContext());
        deleteKey.setId(53);
        deleteKey.setOnClickListener(this);
        deleteKey.setImageResource(android.R.drawable.ic_input_delete);
        deleteKey.setColorFilter(textColor);
        // Hidden until the first key is typed; updateNumber shows it.
        deleteKey.setVisibility(View.INVISIBLE);
        row.addView(deleteKey, new LayoutParams(0, keyHeight, 1));
    }

    // Places -1 and -2 stand for '*' and '#'
    public final void addKey(LinearLayout row, int place, int textColor) {
        TextView key = new idialer_MediumText(getContext());
        // Digit 5 gets id 65, and onClick subtracts 60 to get "5" back.
        key.setId(place + 60);
        key.setOnClickListener(this);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
        key.setTextColor(textColor);
        key.setGravity(Gravity.CENTER);
        key.setBackgroundResource(R.drawable.sel_tran);
        if (place == -1) {
            key.setText("*");
        } else if (place == -2) {
            key.setText("#");
        } else {
            key.setText(place + "");
        }
        // Same formula as in the constructor, worked out again for each key.
        int keyHeight = (int) (16.7 * getResources().getDisplayMetrics().widthPixels / 100);
        row.addView(key, new LayoutParams(0, keyHeight, 1));
    }

    public final LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // Three weight-1 keys fill three quarters of the row
        row.setWeightSum(4);
        // The row is added at once, so the order of createRow and addKey calls is the order on
        // screen.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes false with the number, where the call key passes true.
            case 51:
                // The listener must be a ContactPickerFragment, the pad's only host
                ((ContactPickerFragment) numListener).addContact(false, number);
                break;
            case 52:
                // The call key does nothing while the number is empty.
                if (number.length() > 0) {
                    ((ContactPickerFragment) numListener).addContact(true, number);
                }
                break;
            case 53:
                // Drops the last character without feedback: "123" becomes "12".
                if (number.length() > 0) {
                    updateNumber(number.substring(0, number.length() - 1), false, false);
                }
                break;
            case 58:
                // The key's own text is both appended and used for its tone.
                updateNumber("#", true, true);
                break;
            case 59:
                updateNumber("*", true, true);
                break;
            default:
                // Of the ids registered with this listener, only 60 to 69 reach here, giving "0"
                // to "9".
                updateNumber((v.getId() - 60) + "", true, true);
                break;
        }
    }

    /**
     * With append the text goes after the number, else it replaces it; with feedback the key's
     * sound or vibration plays. ("", false, false) clears the pad.
     */
    public void updateNumber(String text, boolean append, boolean feedback) {
        if (feedback) {
            // Feedback plays before the number changes and gets only the key's text.
            playFeedback(text);
        }
        // Appending "3" to "12" gives "123"; without append the text replaces the number.
        number = append ? number + text : text;
        numberText.setText(number);
        // Worked out from the new number, so clearing with "" hides both views.
        int visibility = number.length() > 0 ? View.VISIBLE : View.INVISIBLE;
        addNumberText.setVisibility(visibility);
        deleteKey.setVisibility(visibility);
    }

    public void playFeedback(String key) {
        // Mode 0, and any value other than 1 or 2, gives no feedback.
        int padMode = AppUtils.getPadMode(getContext());
        if (padMode == 1) {
            if (toneGenerator == null) {
                // Volume 80 on the 0 to 100 scale, on the DTMF stream.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            }
            // DTMF tones 0 to 9 are the digits, 10 is '*' and 11 is '#'
            int tone = key.equals("*") ? ToneGenerator.TONE_DTMF_S : key.equals("#") ? ToneGenerator.TONE_DTMF_P : Integer.parseInt(key);
            // Plays for 150 ms; the key is always one character from a key press, so parseInt gets
            // a digit.
            toneGenerator.startTone(tone, 150);
        } else if (padMode == 2) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 40 ms pulse, skipped if the device has no vibrator service.
                vibrator.vibrate(40);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Frees the tone generator's native resources; nulling it lets playFeedback make a new one
        // after reattaching.
        super.onDetachedFromWindow();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * The listener must be a ContactPickerFragment, since onClick casts it to one.
     */
    public void setNumResult(NumListener numListener) {
        this.numListener = numListener;
    }

    /**
     * Declares no methods. Results reach ContactPickerFragment through the cast in onClick.
     */
    public interface NumListener {
    }
}
