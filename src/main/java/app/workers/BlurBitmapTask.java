/*
 * Blurs the given bitmap into i15_MainActivity.blurBitmap and then sends message 1 to the handler.
 * The activity field is the only channel for the result.
 */
package app.workers;

import android.graphics.Bitmap;
import android.os.Handler;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import common.util.AppUtils;

public final class BlurBitmapTask implements Runnable {
    public final i15_MainActivity activity;
    public final Bitmap bitmap;
    public final Handler handler;

    public BlurBitmapTask(i15_MainActivity activity, Bitmap bitmap, Handler handler) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.activity.blurBitmap = AppUtils.blur(this.bitmap, 0.5f, 25);
        // Sent only after the field is assigned, so the receiver reads the new bitmap. An
        // exception from blur skips the message entirely.
        this.handler.sendEmptyMessage(1);
    }
}
