/*
 * A single shared listener that, once a MediaPlayer is prepared, sets it to loop and mutes it by
 * setting both the left and the right volume to 0.
 */
package app.workers;

import android.media.MediaPlayer;

import colorscreen.OS15.dialer.theme.i15_more.i15Activity;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final MediaPreparedListener INSTANCE = new MediaPreparedListener();

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Reads the activity's static state; the value is not used.
        int state = i15Activity.INITIAL_STATE;
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0.0F, 0.0F);
    }
}
