/*
 * Handles dismissal or a failed show of the first AdMob slot. Either way it clears the slot,
 * reloads it with the saved activity, and runs and then clears AdManager.pendingCallback.
 */
package app.ads;

import android.util.Log;

import app.ads.AdManager.FirstLoadCallback;

import colorscreen.OS15.dialer.theme.i15_more.i15_ActivitySplash;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.unity3d.ads.UnityAds;

public class FirstAdCallback extends FullScreenContentCallback {
    public final FirstLoadCallback loadCallback;

    public FirstAdCallback(FirstLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Nulled before reloading, so showInterstitial falls through to other sources until a new
        // ad arrives.
        loadCallback.adManager.firstAd = null;
        loadCallback.adManager.loadFirstAd(loadCallback.activity);
        // Runs after the reload has started, so the caller's flow resumes while the next ad loads.
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
        // The cooldown starts only after a real dismissal. The failure path leaves the next show
        // unblocked.
        AdManager.startCountdown();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show reloads the slot and also loads Unity. The pending callback runs at once,
        // so the waiting flow goes on without an ad.
        Log.e("ADSS", "onAdFailedToShowFullScreenContent: " + adError);

        loadCallback.adManager.firstAd = null;
        loadCallback.adManager.loadFirstAd(loadCallback.activity);
        UnityAds.load(i15_ActivitySplash.unityInterstitialId);
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
    }
}
