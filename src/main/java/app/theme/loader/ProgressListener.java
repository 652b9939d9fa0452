package app.theme.loader;

import android.app.Activity;

import d.f.b.s;

/**
 * Receives downloaded and total byte counts. Each report posts a runnable to the UI thread.
 */
public class ProgressListener implements s {
    public final Activity activity;

    public ProgressListener(DownloadHelper downloadHelper, Activity activity) {
        this.activity = activity;
    }

    @Override // d.f.b.s
    public void a(long downloaded, long total) {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
            }
        });
    }
}
