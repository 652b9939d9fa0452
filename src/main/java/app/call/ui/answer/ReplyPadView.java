package app.call.ui.answer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.ui.slider.DialPadView;

/**
 * Keypad of the in-call screen of style 0. A key reports its text through handleReply(false, key);
 * the hide key reports handleReply(true, null) and leaves the hiding to the receiver.
 */
public class ReplyPadView extends DialPadView {

    public PadResult padResult;

    public interface PadResult {
        void handleReply(boolean hide, String key);
    }

    public ReplyPadView(Context context) {
        super(context);
        // The pad fills the call view, with its keys at the bottom.
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v == this)
            return;
        // Ids as in DialPadView: 57 is hide, 58 '#', 59 '*', 60 to 69 the digits.
        switch (v.getId()) {
            case 57:
                padResult.handleReply(true, null);
                break;

            case 58:
                padResult.handleReply(false, "#");
                break;

            case 59:
                padResult.handleReply(false, "*");
                break;

            default:
                padResult.handleReply(false, (v.getId() - 60) + "");
                break;
        }
    }

    public void setPadResult(PadResult padResult) {
        this.padResult = padResult;
    }
}
