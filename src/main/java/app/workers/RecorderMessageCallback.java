/*
 * Handles every message, whatever its what code, by calling updateEmptyView on the recorder list
 * activity. It returns that method's boolean as the handled flag.
 */
package app.workers;

import android.os.Handler;
import android.os.Message;

import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;

public final class RecorderMessageCallback implements Handler.Callback {
    public final i15_RecorderListActivity activity;

    public RecorderMessageCallback(i15_RecorderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return activity.updateEmptyView();
    }
}
