package app.workers;

import android.app.Activity;
import android.view.View;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import java.util.Objects;

/**
 * Closes a dialog and then finishes the activity that showed it.
 */
public final class DismissAndFinishListener implements View.OnClickListener {
    public final b.b.c.g_2 dialog;
    public final i15_MainActivity activity;

    public DismissAndFinishListener(i15_MainActivity activity, b.b.c.g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        b.b.c.s dialog = this.dialog;
        Objects.requireNonNull(activity);
        // The dialog is dismissed before the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
