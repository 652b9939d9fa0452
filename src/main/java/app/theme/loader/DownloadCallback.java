package app.theme.loader;

import android.app.Activity;
import android.widget.Toast;

import app.workers.VideoPathListener;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

/**
 * Finishes a download. Failure shows a toast and reports an empty path. Success reports the file's
 * path. The listener must be a VideoPathListener.
 */
public class DownloadCallback implements FutureCallback<File> {
    public final Activity activity;
    public final DownloadHelper.DownloadResultListener callback;

    public DownloadCallback(DownloadHelper downloadHelper, Activity activity, DownloadHelper.DownloadResultListener downloadResultListener) {
        this.activity = activity;
        this.callback = downloadResultListener;
    }

    @Override
    public void onCompleted(Exception exc, File file) {
        if (exc != null) {
            Toast.makeText(this.activity, "Error downloading files, please check the path or network connection", Toast.LENGTH_SHORT).show();
            ((VideoPathListener) this.callback).onDownloaded("");
            return;
        }
        ((VideoPathListener) this.callback).onDownloaded(file.toString());
    }
}
