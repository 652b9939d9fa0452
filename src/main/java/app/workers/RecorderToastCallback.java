/*
 * Turns a handler message into a short toast on the recorder list activity. A what of 1 shows
 * "Done" and any other value shows "Error". Both paths return true, so the message counts as
 * handled.
 */
package app.workers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;

public final class RecorderToastCallback implements Handler.Callback {
    public final i15_RecorderListActivity activity;

    public RecorderToastCallback(i15_RecorderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        i15_RecorderListActivity activity = this.activity;
        if (message.what == 1) {
            Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Reached for what 2, which ImportRecorderTask sends on failure, and for any other code,
        // including 0.
        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        return true;
    }
}
