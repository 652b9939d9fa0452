/*
 * Handles the full-screen events of the second AdMob slot. On dismissal it clears the slot,
 * reloads it with the saved activity, runs and then clears AdManager.pendingCallback, and starts
 * the cooldown.
 */
package app.ads;

import android.util.Log;

import app.ads.AdManager.SecondLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SecondAdCallback extends FullScreenContentCallback {

    public final SecondLoadCallback loadCallback;

    public SecondAdCallback(SecondLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Nulled first, so showInterstitial falls through to other sources until the reload
        // finishes.
        loadCallback.adManager.secondAd = null;
        Log.d("TAG", "The ad 2 was dismissed.");
        loadCallback.adManager.loadSecondAd(loadCallback.activity);
        // The null check lets a dismissal pass quietly when no caller is waiting.
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
        // Only dismissal starts the cooldown. The failure path below leaves the next show
        // unblocked.
        AdManager.startCountdown();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show clears and reloads the slot, then runs the pending callback at once.
        loadCallback.adManager.secondAd = null;
        Log.d("TAG", "The ad 2 failed to show.");
        loadCallback.adManager.loadSecondAd(loadCallback.activity);
        if (AdManager.pendingCallback != null) {
            AdManager.pendingCallback.onAdClosed();
            AdManager.pendingCallback = null;
        }
    }
}
