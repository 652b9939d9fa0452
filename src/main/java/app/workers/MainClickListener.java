/*
 * Forwards any click on the view it is attached to into i15_MainActivity.hideOverlays, passing the
 * clicked view along.
 */
package app.workers;

import android.view.View;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final i15_MainActivity activity;

    public MainClickListener(i15_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideOverlays(view);
    }
}
