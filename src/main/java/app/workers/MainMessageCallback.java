/*
 * Handles every message on its handler, whatever its what code, by calling showBlurBackground. It
 * returns that method's result as the handled flag.
 */
package app.workers;

import android.os.Handler;
import android.os.Message;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

public final class MainMessageCallback implements Handler.Callback {
    public final i15_MainActivity activity;

    public MainMessageCallback(i15_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return activity.showBlurBackground();
    }
}
