/*
 * Tracks the current telecom call in static fields, rings and vibrates while it is ringing, and
 * reports progress by broadcast. "action_call" carries each new state under "data", and
 * "action_time" carries the formatted elapsed time once a second while the call is active.
 * setCurrentCall is the entry point: it detaches the previous call, stopping its timer and saving
 * any recording, then registers callCallback on the new call. The timer runs on the static
 * mainHandler, and while that is null the timer never starts.
 */
package c.a.a.a.sound;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.VideoProfile;

import app.audio.SaveRecordingTask;
import app.audio.WavRecorder;

import common.util.AppUtils;

import java.io.IOException;

public class CallManager {

    public static Call currentCall;

    public static int initialState;

    public static String callerId;

    public static WavRecorder recorder;

    public static Handler mainHandler;

    public static int elapsedSeconds;

    public Vibrator vibrator;
    public AudioManager audioManager;
    public MediaPlayer ringtonePlayer;


    public final Context context;

    /**
     * Declared as Object, so it is cast to Call.Callback at each register and unregister.
     */
    public Object callCallback = new Call.Callback() {

        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);


            // Any state other than ringing silences the ringtone and vibration.
            if (state != Call.STATE_RINGING) {
                stopRinging();
            }

            Intent intent = new Intent("action_call");
            intent.putExtra("data", state);

            context.sendBroadcast(intent);

            switch (state) {
                case Call.STATE_ACTIVE: {
                    if (mainHandler != null) {
                        // Removing the runnable first keeps a single timer loop if the call
                        // becomes active more than once.
                        mainHandler.removeCallbacks(timerRunnable);
                        mainHandler.post(timerRunnable);
                    }

                    break;
                }
                case Call.STATE_DISCONNECTING: {
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(timerRunnable);
                    }

                    break;
                }

            }
        }
    };

    public boolean onHold = false;

    // Broadcasts the elapsed call time once per second
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {

            if (mainHandler == null) {
                return;
            }

            // Rescheduling happens before the broadcast and the count is incremented after it.
            // Starting from 0, the ticks send 0, 1, 2 seconds, formatted by AppUtils.
            mainHandler.postDelayed(this, 1000);

            String time = AppUtils.formatTime(elapsedSeconds);

            Intent intent = new Intent("action_time");
            intent.putExtra("time", time);

            context.sendBroadcast(intent);
            elapsedSeconds++;
        }
    };

    public CallManager(Context context) {
        this.context = context;

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void answer() {
        if (currentCall != null) {
            currentCall.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    public void hangUp() {
        if (currentCall != null) {
            currentCall.disconnect();
        }
    }

    public void toggleHold() {
        if (currentCall == null) {
            return;
        }

        // Holding stops the timer. Resuming waits one second before the next tick, so the count
        // keeps its one-second spacing instead of sending the next value at once.
        if (!onHold) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(timerRunnable);
            }
            currentCall.hold();
            onHold = true;
        } else {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(timerRunnable);
                mainHandler.postDelayed(timerRunnable, 1000);
            }

            onHold = false;
            currentCall.unhold();
        }
    }

    public final void setCurrentCall(Call call) {
        if (currentCall != null) {
            currentCall.unregisterCallback((Call.Callback) callCallback);
            onHold = false;

            // A running recording is stopped and its stream closed. SaveRecordingTask then saves
            // it on a new thread, so the caller does not wait.
            if (recorder != null) {
                recorder.recorderManager.stopRecording();
                if (recorder.outputStream != null) {
                    try {
                        recorder.outputStream.close();
                        recorder.outputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                new Thread(new SaveRecordingTask(recorder)).start();
                recorder = null;
            }

            if (mainHandler != null) {
                mainHandler.removeCallbacks(timerRunnable);
            }

        }

        if (call != null) {
            call.registerCallback((Call.Callback) callCallback);
            initialState = call.getState();
        }

        currentCall = call;

        if (call != null && call.getState() == Call.STATE_RINGING) {
            // Clears any ringtone or vibration still running before starting new ones.
            stopRinging();

            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    ringtonePlayer = MediaPlayer.create(context, Settings.System.DEFAULT_RINGTONE_URI);
                    if (ringtonePlayer != null) {
                        ringtonePlayer.setLooping(true);
                        ringtonePlayer.start();
                    }
                }

                // Vibration runs in both normal and vibrate ringer modes, while the ringtone plays
                // only in normal mode. The pattern waits 0 ms, then alternates 100 ms on and 200
                // ms off, repeating from index 0 until stopRinging cancels it.
                long[] pattern = {0, 100, 200, 100, 200, 100};

                if (vibrator != null) {
                    vibrator.vibrate(pattern, 0);
                }
            }


        }

    }

    public final void stopRinging() {
        // Releasing and nulling the player makes repeated calls harmless, since stopRinging runs
        // on every non-ringing state change.
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

}
