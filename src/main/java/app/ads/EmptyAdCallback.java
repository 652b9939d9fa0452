package app.ads;

import colorscreen.OS15.dialer.theme.i15_adHelper.i15Application;

/**
 * Ignores dismissal and does not keep the manager passed in.
 */
public class EmptyAdCallback implements colorscreen.OS15.dialer.theme.i15_adHelper.OnAdDismissedCallback {
    public EmptyAdCallback(colorscreen.OS15.dialer.theme.i15_adHelper.AppOpenAdManager appOpenAdManager) {
    }

    @Override
    public void onDismissed() {

    }
}
