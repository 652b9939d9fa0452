package app.theme.loader;

import android.app.Activity;

import com.koushikdutta.ion.ProgressCallback;

/**
 * Receives downloaded and total byte counts. Each report posts a runnable to the UI thread.
 */
public class ProgressListener implements ProgressCallback {
    public final Activity activity;

    public ProgressListener(DownloadHelper downloadHelper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
            }
        });
    }
}
