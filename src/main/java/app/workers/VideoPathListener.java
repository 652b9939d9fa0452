/*
 * Download result for the video screen. Once a file arrives it resets the loading dialog's
 * message, reloads the themes, stores the downloaded path and opens the preview.
 */
package app.workers;

import android.widget.TextView;

import app.theme.loader.DownloadHelper;
import c.a.a.a.view.LoadingDialog;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;

public class VideoPathListener implements DownloadHelper.DownloadResultListener {
    public final i15_VideoActivity videoActivity;

    public VideoPathListener(i15_VideoActivity i15_videoactivity) {
        this.videoActivity = i15_videoactivity;
    }

    public void onDownloaded(String path) {
        LoadingDialog loadingDialog = videoActivity.loadingDialog;
        String loadingText = videoActivity.getString(R.string.loading);
        TextView messageView = loadingDialog.messageText;
        // The loading dialog may have no message view; then only the text update is skipped.
        if (messageView != null) {
            messageView.setText(loadingText);
        }
        videoActivity.loadThemes();
        // Set after loadThemes, so openPreview runs with videoPath already holding the new path.
        videoActivity.videoPath = path;
        videoActivity.openPreview();
    }
}
