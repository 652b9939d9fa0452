/*
 * A stateless OnPreparedListener that loops and mutes a prepared player, the same as
 * FakeCallPreparedListener. Because it keeps no state, the single INSTANCE can be shared by any
 * number of players.
 */
package app.workers;

import android.media.MediaPlayer;

import colorscreen.OS15.dialer.theme.i15_more.i15_ShowActivity;

public final class LoopMutePreparedListener implements MediaPlayer.OnPreparedListener {
    public static final LoopMutePreparedListener INSTANCE = new LoopMutePreparedListener();

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = i15_ShowActivity.DEFAULT_VALUE;
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0.0f, 0.0f);
    }
}
