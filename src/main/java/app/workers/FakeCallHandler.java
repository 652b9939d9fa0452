/*
 * Handler callback for the fake call screen. Each message, whatever its what value, runs
 * activity.showBackground(), and that result is returned as whether the message was handled.
 */
package app.workers;

import android.os.Handler;
import android.os.Message;

import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityFakeCall;

public final class FakeCallHandler implements Handler.Callback {
    public final i15_ActivityFakeCall activity;

    public FakeCallHandler(i15_ActivityFakeCall i15_activityfakecall) {
        this.activity = i15_activityfakecall;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return activity.showBackground();
    }
}
