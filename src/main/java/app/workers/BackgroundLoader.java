/*
 * Picks a background image in a fixed order: the photo path saved under "photo" in the
 * "preferences" store, then the system wallpaper, then the bundled im_bg_call drawable, and blurs
 * whichever one was found. The results are written straight into activity.backgroundPath and
 * activity.backgroundBitmap, so whatever handles message 1 finds them on the activity.
 */
package app.workers;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15Activity;

import common.util.AppUtils;

/**
 * Loads the saved photo or a fallback into activity.backgroundBitmap, blurs it, then sends message 1 to the
 * handler.
 */
public final class BackgroundLoader implements Runnable {
    public final i15Activity activity;
    public final Handler handler;

    public BackgroundLoader(i15Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        i15Activity activity = this.activity;
        final Handler handler = this.handler;
        try {
            // A missing "photo" key gives the empty default. decodeFile returns null for any path
            // it cannot decode, so that case falls through to the fallbacks below.
            activity.backgroundPath = activity.getSharedPreferences("preferences",
                    Context.MODE_PRIVATE).getString("photo", "");

            // A saved path that is not an image leaves the bitmap untouched
            if (activity.backgroundPath.isEmpty() || activity.backgroundPath.toLowerCase().contains(".jpg")
                    || activity.backgroundPath.toLowerCase().contains(".png")) {
                try {
                    activity.backgroundBitmap = BitmapFactory.decodeFile(activity.backgroundPath);
                } catch (Exception ignored) {
                    activity.backgroundBitmap = null;
                }
                // The bitmap is null here after a failed or undecodable file, and the wallpaper is
                // tried next.
                if (activity.backgroundBitmap == null) {
                    try {
                        // The cast throws ClassCastException when the wallpaper drawable is not a
                        // BitmapDrawable. That exception is caught and logged, which leaves the
                        // bitmap null for the resource fallback.
                        activity.backgroundBitmap = ((BitmapDrawable) WallpaperManager.getInstance(activity).getDrawable()).getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (activity.backgroundBitmap == null) {
                    activity.backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.im_bg_call);
                }
                // The field is replaced by the blurred copy, so it no longer holds the unblurred
                // source.
                activity.backgroundBitmap = AppUtils.blur(activity.backgroundBitmap, 0.5f, 25);
            }

        } catch (SecurityException ignored) {
            // Returning here skips message 1, so a SecurityException in the block above leaves the
            // handler without any notice.
            return;
        }
        try {
            // This is also sent when the saved path was not an image, so a receiver cannot tell a
            // skipped load from a fresh one.
            handler.sendEmptyMessage(1);
        } catch (SecurityException ignored) {
        }
    }
}
