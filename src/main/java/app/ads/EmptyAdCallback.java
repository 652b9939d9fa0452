/*
 * Supplies a dismissal callback that ignores its constructor argument and does nothing when
 * dismissed.
 */
package app.ads;

import colorscreen.OS15.dialer.theme.i15_adHelper.i15Application;

public class EmptyAdCallback implements i15Application.OnAdDismissedCallback {
    public EmptyAdCallback(i15Application.AppOpenAdManager appOpenAdManager) {
    }

    @Override
    public void onDismissed() {

    }
}
