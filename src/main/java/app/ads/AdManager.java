/*
 * Loads AdMob interstitials into three slots as a fallback chain and shows the first one that is
 * ready. A failed first load starts the second load and a Unity load, a failed second load starts
 * the third, and a failed third starts IronSource loading. showInterstitial stores the caller's
 * callback in the static pendingCallback, and whichever close or failure handler fires runs it and
 * then clears it. After an AdMob ad is dismissed, startCountdown runs an AdTimer that keeps
 * interstitialReady false, so any show during that cooldown calls back at once without an ad.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import colorscreen.OS15.dialer.theme.i15_more.i15_ActivitySplash;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdManager {

    /**
     * Each slot holds a loaded ad or null. The content callbacks null a slot when its ad is
     * dismissed or fails to show, which makes showInterstitial fall through to the next source.
     */
    public InterstitialAd firstAd, secondAd, thirdAd;
    /**
     * interstitialReady starts true, so the first show is not blocked, and AdTimer sets it after
     * that. IronSourceListener sets ironSourceReady to true when an IronSource ad is ready.
     */
    public static boolean interstitialReady = true, ironSourceReady = false;

    /**
     * Shared by the handlers of every ad source. Only one call can wait at a time, and a new
     * showInterstitial replaces a callback that has not run yet.
     */
    public static AdCompletionCallback pendingCallback;
    public static void startCountdown() {
        Log.e("Timer", "TimerCall: -- " + i15_ActivitySplash.adKey);
        // adKey is read as whole seconds. For example, "30" gives 30 * 1000 = 30000 ms of cooldown
        // with 1000 ms ticks. A non-numeric or null key throws NumberFormatException.
        long durationInMillis = Integer.parseInt(i15_ActivitySplash.adKey) * 1000;
        AdTimer timer = new AdTimer(durationInMillis, 1000);
        timer.start();
    }

    public static AdManager getInstance() {
        // Creates the manager on the first call and returns that same object on later calls.
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public static AdManager instance;

    public interface AdCompletionCallback {
        void onAdClosed();
    }

    // Load first ad
    public void loadFirstAd(Activity activity) {

        // Initialization runs on every load, and the load below is issued without waiting for the
        // empty completion listener.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Called when initialization has finished
            }
        });

        String firstAdId = i15_ActivitySplash.interstitial1Id;
        // The load callback keeps the activity, so later reloads from the content callbacks can
        // reuse it.
        InterstitialAd.load(activity, firstAdId, new AdRequest.Builder().build(), new FirstLoadCallback(activity));
    }

    // Load callback of the first ad; keeps the activity for reloading
    class FirstLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Exposes the outer manager, so content callbacks in other classes can clear this slot and
         * reload it.
         */
        public final AdManager adManager = AdManager.this;
        public final Activity activity;

        FirstLoadCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            firstAd = ad;
            // This content callback clears and reloads the slot when the ad is dismissed or fails
            // to show.
            firstAd.setFullScreenContentCallback(new FirstAdCallback(FirstLoadCallback.this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {

            Log.e("ADSS", "onAdFailedToShowFullScreenContent: " + loadAdError);


            Log.e("FFGGHH", "The ad 1 Load Error." + loadAdError);
            firstAd = null;
            // A failure moves down the chain, and Unity is loaded as well so it can serve as the
            // last fallback in showInterstitial.
            loadSecondAd(activity);
            UnityAds.load(i15_ActivitySplash.unityInterstitialId);
        }
    }

    public void loadSecondAd(Activity activity) {

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Called when initialization has finished
            }
        });

        String secondAdId = i15_ActivitySplash.interstitial2Id;
        InterstitialAd.load(activity, secondAdId, new AdRequest.Builder().build(), new SecondLoadCallback(activity));
    }

    // Load callback of the second ad; keeps the activity for reloading
    class SecondLoadCallback extends InterstitialAdLoadCallback {
        public final AdManager adManager = AdManager.this;
        public final Activity activity;

        SecondLoadCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            secondAd = ad;
            Log.i("TAG", "onAdLoaded 2");
            secondAd.setFullScreenContentCallback(new SecondAdCallback(SecondLoadCallback.this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e("FFGGHH", "The ad 2 Load Error." + loadAdError);
            secondAd = null;
            // Next link of the chain: the third slot is loaded only after the second fails.
            loadThirdAd(activity);
        }
    }

    public void loadThirdAd(Activity activity) {

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Called when initialization has finished
            }
        });

        String thirdAdId = i15_ActivitySplash.interstitial1Id;
        InterstitialAd.load(activity, thirdAdId, new AdRequest.Builder().build(), new ThirdLoadCallback(activity));
    }

    // Load callback of the third ad
    class ThirdLoadCallback extends InterstitialAdLoadCallback {
        public final AdManager adManager = AdManager.this;
        public final Activity activity;

        ThirdLoadCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            thirdAd = ad;
            Log.i("TAG", "onAdLoaded 2");
            thirdAd.setFullScreenContentCallback(new ThirdAdCallback(ThirdLoadCallback.this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e("FFGGHH", "The ad 3 Load Error." + loadAdError);
            thirdAd = null;
            // The last AdMob failure falls back to IronSource. A fresh listener is registered on
            // each such failure, and it sets ironSourceReady once an ad is ready.
            IronSource.loadInterstitial();
            IronSource.setInterstitialListener(new IronSourceListener(AdManager.this));
        }
    }

    /**
     * Tries sources in order: first, second, third, IronSource, Unity. The callback runs when the
     * shown ad closes or fails to show, or at once when no source is ready or the cooldown is
     * running.
     */
    public void showInterstitial(Activity activity, final AdCompletionCallback callback) {
        Log.e("ADShowing", "showInter: ");
        // Stored before any branch, so whichever handler later closes the ad can find it.
        pendingCallback = callback;
        // False while the AdTimer cooldown runs.
        if (interstitialReady) {
            if (firstAd != null) {

                firstAd.show(activity);
            } else if (secondAd != null) {
                secondAd.show(activity);
            } else if (thirdAd != null) {
                thirdAd.show(activity);
            } else if (ironSourceReady) {
                // A close or a failed show comes back through IronSourceListener, which runs
                // pendingCallback.
                IronSource.showInterstitial("DefaultInterstitial");
            } else if (UnityAds.isReady(i15_ActivitySplash.unityInterstitialId)) {
                Log.e("FFGGHH", "ShowInter:== ");
                // A new listener is added on each Unity show. Its finish handler removes it, reloads
                // the placement and runs the pending callback.
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                        Log.e("FFGGHH", "onUnityAdsReady: ");
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        Log.e("FFGGHH", "onUnityAdsStart: ");
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        UnityAds.removeListener(this);
                        UnityAds.load(i15_ActivitySplash.unityInterstitialId);
                        Log.e("FFGGHH", "onUnityAdsFinish: ");
                        if (pendingCallback != null) {
                            pendingCallback.onAdClosed();
                            pendingCallback = null;
                        }
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                        Log.e("FFGGHH", "onUnityAdsError: " + unityAdsError);
                        Log.e("FFGGHH", "onUnityAdsError: " + message);
                    }
                });
                // If the placement stops being ready between the two checks, nothing is shown and
                // pendingCallback waits for a later handler.
                if (UnityAds.isReady(i15_ActivitySplash.unityInterstitialId)) {
                    UnityAds.show(activity, i15_ActivitySplash.unityInterstitialId);
                }
            }  else {
                // No source is ready, so the callback runs now and the caller's flow goes on
                // without an ad.
                Log.e("FFGGHH", "showInter: ELSE");
                if (pendingCallback != null) {
                    pendingCallback.onAdClosed();
                    pendingCallback = null;
                }
            }
        } else {
            // During cooldown the parameter is called directly, so a null callback throws here.
            // The other branches check for null.
            callback.onAdClosed();
            pendingCallback = null;
        }
    }


}
