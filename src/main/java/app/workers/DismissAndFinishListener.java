/*
 * Click listener that closes the given AlertDialog and then finishes i15_MainActivity; the clicked
 * view is ignored.
 */
package app.workers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import java.util.Objects;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final i15_MainActivity activity;

    public DismissAndFinishListener(i15_MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        AppCompatDialog dialog = this.dialog;
        // A null activity throws NullPointerException here, before the dialog is touched.
        Objects.requireNonNull(activity);
        // The dialog is dismissed before finish is requested, so it is closed before its activity
        // goes away.
        dialog.dismiss();
        activity.finish();
    }
}
