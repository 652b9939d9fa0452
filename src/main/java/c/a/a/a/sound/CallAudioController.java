/*
 * A main-thread singleton that toggles microphone mute and the speaker audio route through an
 * InCallService held in its public field. With no service set, the toggles change nothing except
 * the audio mode set by toggleMute.
 */
package c.a.a.a.sound;

import android.media.AudioManager;
import android.os.Looper;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

public class CallAudioController {
    public static CallAudioController instance;

    public InCallService inCallService;

    public static CallAudioController getInstance() {
        // Throwing off the main thread confines the lazy creation below to one thread.
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException();
        }

        if (instance == null) {
            instance = new CallAudioController();
        }

        return instance;
    }

    public void toggleMute(AudioManager am) {
        am.setMode(AudioManager.MODE_IN_CALL);

        // The current state is read from AudioManager, and the opposite state is requested from
        // the service.
        boolean isMuted = am.isMicrophoneMute();

        if (inCallService != null) {
            inCallService.setMuted(!isMuted);
        }
    }

   public void toggleSpeaker(AudioManager am) {
        try {
            boolean isOn = am.isSpeakerphoneOn();

            if (!isOn) {
                if (inCallService != null) {
                    inCallService.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                }
            } else {
                if (inCallService != null) {
                    inCallService.setAudioRoute(CallAudioState.ROUTE_EARPIECE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
