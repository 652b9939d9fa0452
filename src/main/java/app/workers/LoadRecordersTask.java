/*
 * Scans the recording directory, parses each file name into a number and a one-digit type, and
 * looks up contact info for that number. It appends an ItemRecorder per readable file to
 * activity.recordings, sorts the list by time, newest first, and then sends message 1 whether or
 * not any file was found.
 */
package app.workers;

import android.os.Handler;

import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemRecorder;

import java.io.File;
import java.util.Collections;

import common.util.AppUtils;

public final class LoadRecordersTask implements Runnable {
    public final i15_RecorderListActivity activity;
    public final Handler handler;

    public LoadRecordersTask(i15_RecorderListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        i15_RecorderListActivity activity = this.activity;
        File[] listFiles = new File(AppUtils.getRecordingDir(activity)).listFiles();
        // listFiles returns null when the directory is missing or cannot be read. In that case
        // nothing is added or sorted.
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                try {
                    // File names are "<number>_<type>..."
                    int indexOf = file.getName().indexOf("_");
                    // A name without "_" gives -1 and substring throws, so the file is skipped.
                    // "5551234_2x.wav" gives number "5551234" and type 2.
                    String substring = file.getName().substring(0, indexOf);
                    // Only the single character after "_" is parsed, so a non-digit there throws
                    // NumberFormatException and that file is skipped.
                    int type = Integer.parseInt(file.getName().substring(indexOf + 1, indexOf + 2));
                    // contactInfo[0] and contactInfo[1] are both used, so a lookup result with
                    // fewer than two entries throws and the file is skipped.
                    String[] contactInfo = AppUtils.getContactInfo(activity, substring);
                    // The list is appended to, never cleared here, so running the task again
                    // repeats entries unless the caller clears it first.
                    activity.recordings.add(new ItemRecorder(file.getPath(), contactInfo[0], substring, contactInfo[1], file.length(), file.lastModified(), type));
                } catch (Exception ignored) {
                }
            }
            Collections.sort(activity.recordings, RecorderTimeComparator.INSTANCE);
        }
        this.handler.sendEmptyMessage(1);
    }
}
