package app.theme.loader;

import android.app.Activity;
import android.widget.Toast;

import app.workers.VideoPathListener;

import d.f.a.m0.n;

import java.io.File;

/**
 * Finishes a download. Failure shows a toast and reports an empty path. Success reports the file's
 * path. The listener must be a VideoPathListener.
 */
public class DownloadCallback implements n {
    public final Activity activity;
    public final DownloadHelper.DownloadResultListener callback;

    public DownloadCallback(DownloadHelper downloadHelper, Activity activity, DownloadHelper.DownloadResultListener downloadResultListener) {
        this.activity = activity;
        this.callback = downloadResultListener;
    }

    @Override // d.f.a.m0.n
    public void a(Exception exc, Object obj) {
        File file = (File) obj;
        if (exc != null) {
            Toast.makeText(this.activity, "Error downloading files, please check the path or network connection", 0).show();
            ((VideoPathListener) this.callback).onDownloaded("");
            return;
        }
        ((VideoPathListener) this.callback).onDownloaded(file.toString());
    }
}
