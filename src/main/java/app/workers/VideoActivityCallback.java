/*
 * Implements ThemeLoadListener while holding the video activity, but adds no method bodies. Any
 * listener behaviour comes from the interface itself.
 */
package app.workers;

import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;

import app.theme.loader.ThemeLoadTask.ThemeLoadListener;

public final class VideoActivityCallback implements ThemeLoadListener {
    public final i15_VideoActivity activity;

    public VideoActivityCallback(i15_VideoActivity activity) {
        this.activity = activity;
    }
}
