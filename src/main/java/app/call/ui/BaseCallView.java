/*
 * Gives call screens a shared base: it holds the name, time and photo widgets that subclasses
 * create, maps android.telecom call states onto the time text and control visibility, and fills in
 * contact details. setName shows the given name at once and hides the photo. When READ_CONTACTS is
 * granted, it looks the name up on a new thread and posts the result as a Message to handler,
 * whose CallInfoHandler updates the widgets on the handler's looper. Subclasses must create
 * nameText, photo and timeText before setName or updateState is called.
 */
package app.call.ui;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telecom.Call;
import android.widget.RelativeLayout;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityFakeCall;

import com.makeramen.roundedimageview.RoundedImageView;

import common.util.AppUtils;
import c.a.a.a.sound.CallManager;

public abstract class BaseCallView extends RelativeLayout {
    
    /**
     * Receives answer, decline and more events; may be null, which updateState checks before use.
     */
    public Listener listener;
    public FakeCall fakeCall;
    public String name;
    public idialer_MediumText timeText;
    public AudioManager audioManager;
    /**
     * Built during field initialisation, so it is bound to the looper of the thread constructing
     * the view; CallInfoHandler reads this view's fields when a message arrives.
     */
    public Handler handler = new Handler(new CallInfoHandler(this));
    public RoundedImageView photo;
    public idialer_BoldText nameText;
    public CallManager callManager;

    public interface Listener {
        void onAnswer();
        void onDecline(String message);
        void onMore();
    }


    /**
     * Marker type only; updateState casts it to i15_ActivityFakeCall, so values passed to
     * setFakeResult must be of that class.
     */
    public interface FakeCall {}

    //Update for specific State
    public void updateState(int state) {
        // state is one of the android.telecom.Call STATE_ constants; any state not listed leaves
        // the view unchanged.
        switch (state) {
            case Call.STATE_DISCONNECTING:
                timeText.setText(getResources().getString(R.string.end));
                break;
            case Call.STATE_RINGING:
                setControlsVisible(true);
                break;
            case Call.STATE_ACTIVE:
                // stop the fake call's vibration and ringtone
                if (fakeCall != null) {
                    i15_ActivityFakeCall call = (i15_ActivityFakeCall) fakeCall;
                    Vibrator vibrator = call.vibrator;
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    MediaPlayer player = call.ringtonePlayer;
                    if (player != null) {
                        player.stop();
                    }
                }
                setControlsVisible(false);
                break;
            case Call.STATE_DIALING:
            case Call.STATE_CONNECTING:
                timeText.setText(getResources().getString(R.string.calling));
                setControlsVisible(false);
                break;
            // The only reaction to disconnection is listener.onAnswer(), when a listener is set;
            // the time text keeps its last value.
            case Call.STATE_DISCONNECTED:
                if (listener != null)
                    listener.onAnswer();
                break;
            default:
                break;
        }
    }

    public abstract void setControlsVisible(boolean visible);


    /**
     * Always 0 here; subclasses can override it.
     */
    public int getTime() {
        return 0;
    }

    public void setFakeResult(FakeCall fakeCall) {
        this.fakeCall = fakeCall;
    }

    public void setName(String name) {
        this.nameText.setText(name);
        // The photo stays hidden until CallInfoHandler gets a non-empty photo URI for a found
        // contact.
        this.photo.setVisibility(GONE);
        // Stored before the thread starts, because the worker passes this value to getContactInfo
        // and CallInfoHandler sends it as the "num" extra.
        this.name = name;
        if (AppUtils.hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            // The lookup runs off the handler's thread and its result comes back through handler,
            // so widgets are touched only on that looper; without the permission no message is
            // sent and no broadcast happens.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    // CallInfoHandler does not check what; it treats every message obj as a String
                    // array.
                    msg.what = 1;
                    msg.obj = AppUtils.getContactInfo(getContext(), BaseCallView.this.name);
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    public BaseCallView(Context context) {
        super(context);
    }
}
