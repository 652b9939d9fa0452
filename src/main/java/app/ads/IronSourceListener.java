/*
 * Receives IronSource interstitial events. Readiness sets AdManager.ironSourceReady, and a load
 * failure starts a new load. A close or a failed show also starts a new load, then runs and clears
 * AdManager.pendingCallback. The AdManager argument is not kept.
 */
package app.ads;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceListener implements InterstitialListener {
    public IronSourceListener(AdManager adManager) {
    }

    @Override
    public void onInterstitialAdReady() {
        AdManager.ironSourceReady = true;
        Log.e("IronSourceTAG", "onInterstitialAdReady");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // Retries at once on every failure, with no limit or delay in this code.
        IronSource.loadInterstitial();
        Log.e("IronSourceTAG", "onInterstitialAdLoadFailed: " + error);
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        // Reloads before the callback runs, so the next ad loads while the caller's flow
        // continues.
        IronSource.loadInterstitial();
        Log.e("IronSourceTAG", "onInterstitialAdClosed: ");
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        IronSource.loadInterstitial();
        Log.e("IronSourceTAG", "onInterstitialAdShowFailed: " + error);
        // Runs the waiting callback, so a failed show does not leave the caller stuck.
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
    }

    @Override
    public void onInterstitialAdClicked() {

    }
}
