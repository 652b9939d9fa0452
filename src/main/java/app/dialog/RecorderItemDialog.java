/*
 * Shows a two-option menu for a recording, play or export, and acts on the recording selected in
 * the host list activity. The constructor colours the window bars, onCreate adds the options with
 * ids 10 and 11, and onOptionSelected dispatches on those ids. Both options cast the host to
 * i15_RecorderListActivity, so it must be one.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.FileProvider;

import app.workers.ImportRecorderTask;
import app.workers.RecorderToastCallback;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;

import java.io.File;

public class RecorderItemDialog extends BaseOptionsDialog {
    /**
     * Cast to i15_RecorderListActivity by both options; its recordings and selectedPosition pick
     * the file.
     */
    public final Listener host;

    public RecorderItemDialog(Context context, Listener host) {
        super(context);
        // Bar colours are skipped when the dialog has no window.
        if(getWindow()!=null){
            getWindow().setNavigationBarColor(context.getColor(R.color.colorNavi));
            getWindow().setStatusBarColor(Color.WHITE);
        }
        this.host = host;
    }

    @Override
    public void onOptionSelected(int id) {
        if (id == 10) {
            // Open the selected recording in an external audio player
            i15_RecorderListActivity activity = (i15_RecorderListActivity) host;
            File file = new File(activity.recordings.get(activity.selectedPosition).getData());
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The file is shared as a content URI under the package name plus .provider authority,
            // and the read-grant flag lets the receiving player open it.
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file),
                    "audio/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else if (id == 11) {
            i15_RecorderListActivity activity = (i15_RecorderListActivity) host;
            // The Handler binds to the looper of the calling thread, so the worker's messages
            // reach RecorderToastCallback there.
            new Thread(new ImportRecorderTask(activity, new Handler(new RecorderToastCallback(activity)))).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addOption(10, getContext().getString(R.string.play), getContext().getColor(R.color.c_red));
        addDivider();
        addOption(11, getContext().getString(R.string.export_file), getContext().getColor(R.color.c_red));
    }


    /**
     * Empty type the host must implement to be passed to this dialog.
     */
    public interface Listener {

    }


}
