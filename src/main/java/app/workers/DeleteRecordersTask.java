/*
 * Deletes the file behind each entry in the activity's selectedRecordings, using the path from
 * getData. It leaves every list untouched and sends no message. A file that cannot be deleted is
 * passed over silently.
 */
package app.workers;

import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemRecorder;

import java.io.File;
import java.util.Iterator;

public final class DeleteRecordersTask implements Runnable {
    public final i15_RecorderListActivity activity;

    public DeleteRecordersTask(i15_RecorderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Iterator<ItemRecorder> iterator = this.activity.selectedRecordings.iterator();
        while (iterator.hasNext()) {
            new File(iterator.next().getData()).delete();
        }
    }
}
