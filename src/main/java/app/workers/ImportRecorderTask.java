/*
 * Reads the recording at activity.selectedPosition fully into memory and passes the bytes and the
 * name without its extension to AppUtils.exportRecording. It sends message 1 on success and 2 on
 * any exception in that block; RecorderToastCallback shows these codes as "Done" and "Error"
 * respectively.
 */
package app.workers;

import android.os.Handler;

import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;

import java.io.File;
import java.io.FileInputStream;

import common.util.AppUtils;

public final class ImportRecorderTask implements Runnable {
    public final i15_RecorderListActivity activity;
    public final Handler handler;

    public ImportRecorderTask(i15_RecorderListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        i15_RecorderListActivity activity = this.activity;
        Handler handler = this.handler;
        // selectedPosition must be a valid index into recordings; get() is outside the try, so no
        // message is sent if it throws.
        File file = new File(activity.recordings.get(activity.selectedPosition).getData());
        try {
            // The buffer is sized from file.length() cast to int, and read is called once to fill
            // it.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(bytes);
            fileInputStream.close();
            // The name is cut at the last dot, so "call_1.m4a" gives "call_1". A name with no dot
            // makes lastIndexOf return -1, substring throws, and message 2 is sent.
            AppUtils.exportRecording(activity, bytes, file.getName().substring(0, file.getName().lastIndexOf(".")));
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
        }
    }
}
