/*
 * Handler callback for i15Activity. Every message, whatever its what value, runs
 * activity.showBackground(), and that result is returned as the handled flag.
 */
package app.workers;

import android.os.Handler;
import android.os.Message;

import colorscreen.OS15.dialer.theme.i15_more.i15Activity;

public final class ActivityMessageHandler implements Handler.Callback {
    public final i15Activity activity;

    public ActivityMessageHandler(i15Activity i15_activity) {
        this.activity = i15_activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return activity.showBackground();
    }
}
