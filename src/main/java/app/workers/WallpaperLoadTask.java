/*
 * Background job for the fake call screen's backdrop. It reads the saved photo path from the
 * "preferences" store, fills the activity's backgroundPath and backgroundBitmap, and then sends
 * message 1 so the handler can show the result. Both fields live on the activity and are written
 * from whichever thread runs this task.
 */
package app.workers;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityFakeCall;

import java.util.Objects;

/**
 * Picks the saved photo, else the wallpaper, else the bundled im_bg_call image, and passes it
 * through AppUtils.blur before sending message 1.
 */
public final class WallpaperLoadTask implements Runnable {
    public final i15_ActivityFakeCall activity;
    public final Handler handler;

    public WallpaperLoadTask(i15_ActivityFakeCall activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        i15_ActivityFakeCall activity = this.activity;
        Handler handler = this.handler;
        Objects.requireNonNull(activity);
        try {
            activity.backgroundPath = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("photo", "");
            // The extension check ignores case and looks anywhere in the path. Example:
            // "/x/pic.JPG" passes, while "/x/pic.webp" skips decoding and blurring entirely, yet
            // message 1 is still sent.
            if (activity.backgroundPath.isEmpty() || activity.backgroundPath.toLowerCase().contains(".jpg")
                    || activity.backgroundPath.toLowerCase().contains(".png")) {
                try {
                    // An exception while decoding is turned into null, so the wallpaper fallback
                    // still runs.
                    activity.backgroundBitmap = BitmapFactory.decodeFile(activity.backgroundPath);
                } catch (Exception e) {
                    activity.backgroundBitmap = null;
                }
                if (activity.backgroundBitmap == null) {
                    try {
                        // If the wallpaper drawable is not a BitmapDrawable, the cast throws. The
                        // inner catch prints this and leaves the bitmap null, so the bundled image
                        // is used.
                        activity.backgroundBitmap = ((BitmapDrawable) WallpaperManager.getInstance(activity).getDrawable()).getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (activity.backgroundBitmap == null) {
                    activity.backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.im_bg_call);
                }
                // Each source that reached this point, whether photo, wallpaper or bundled image,
                // passes through AppUtils.blur with 0.5 and 25 before the handler sees it.
                activity.backgroundBitmap = common.util.AppUtils.blur(activity.backgroundBitmap, 0.5F, 25);
            }
            // Sent whether or not a bitmap was made. A SecurityException thrown earlier in the try
            // skips this message.
            handler.sendEmptyMessage(1);
        } catch (SecurityException e) {
            // Access was denied; the background is left as it is.
        }
    }
}
