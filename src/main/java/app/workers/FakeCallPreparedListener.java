/*
 * Once a MediaPlayer is prepared, sets it to loop and mutes it. The fake-call activity passed in
 * is not stored.
 */
package app.workers;

import android.media.MediaPlayer;

import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityFakeCall;

public class FakeCallPreparedListener implements MediaPlayer.OnPreparedListener {
    public FakeCallPreparedListener(i15_ActivityFakeCall fakeCall) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        // Zero on both channels silences playback without stopping it.
        mediaPlayer.setVolume(0.0f, 0.0f);
    }
}
