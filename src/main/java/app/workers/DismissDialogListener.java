/*
 * Click listener that only dismisses the AlertDialog it was built with and leaves the activity
 * running. The clicked view is ignored, so one instance can serve several buttons of the same
 * dialog.
 */
package app.workers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog dialog = this.dialog;
        // Reads the activity's static state; the value is not used.
        int state = i15_MainActivity.state;
        dialog.dismiss();
    }
}
