package colorscreen.OS15.dialer.theme.idialer_service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;

import c.a.a.a.sound.CallAudioController;
import c.a.a.a.sound.CallManager;

import colorscreen.OS15.dialer.theme.i15_more.i15Activity;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityInfo;

/**
 * Telecom binds this service while the app is the default dialer. It hands each call to the
 * shared CallManager and opens the call screen, or the missed-call screen when a ringing call ends
 * unanswered.
 */
public class i15_ServiceCall extends InCallService {
    /**
     * The one CallManager of the running service; i15Activity uses it too, so hold and the timer
     * act on a single timer chain.
     */
    public static CallManager callManager;

    @Override
    public void onCreate() {
        super.onCreate();
        CallAudioController.getInstance().inCallService = this;
        CallManager.mainHandler = new Handler(Looper.getMainLooper());
        callManager = new CallManager(this);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        Uri handle = call.getDetails().getHandle();
        CallManager.callerId = handle != null ? handle.getSchemeSpecificPart() : "";
        CallManager.elapsedSeconds = 0;
        // The call is set before the screen opens, since the screen closes when there is none.
        callManager.setCurrentCall(call);
        Intent intent = new Intent(this, i15Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        if (call != CallManager.currentCall) {
            return;
        }
        DisconnectCause cause = call.getDetails().getDisconnectCause();
        boolean missed = cause != null && cause.getCode() == DisconnectCause.MISSED;
        String number = CallManager.callerId;
        // This stops and saves a running recording.
        callManager.setCurrentCall(null);
        if (missed) {
            Intent intent = new Intent(this, i15_ActivityInfo.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("num", number);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        CallAudioController.getInstance().inCallService = null;
        callManager = null;
        super.onDestroy();
    }
}
