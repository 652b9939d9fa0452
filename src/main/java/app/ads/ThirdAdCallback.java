/*
 * Handles the full-screen events of the third AdMob slot. Neither path reloads the slot, so it
 * stays null until loadThirdAd is called again.
 */
package app.ads;

import android.util.Log;

import app.ads.AdManager.ThirdLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ThirdAdCallback extends FullScreenContentCallback {
    public final ThirdLoadCallback loadCallback;

    public ThirdAdCallback(ThirdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal clears the slot, runs and then clears the pending callback, and starts the
        // cooldown.
        loadCallback.adManager.thirdAd = null;
        Log.d("TAG", "The ad 2 was dismissed.");
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
        AdManager.startCountdown();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clears the slot and runs the pending callback at once.
        loadCallback.adManager.thirdAd = null;
        Log.d("TAG", "The ad 2 failed to show.");
        // With no cooldown started, the next showInterstitial may try the remaining sources at
        // once.
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
    }
}
