/*
 * Application class that sets up Firebase, analytics and the Mobile Ads SDK at process start, and
 * shows an app open ad each time the whole app comes to the foreground. A realtime database
 * listener fills openAppId with the ad unit id. AppOpenAdManager loads an ad with that id, treats
 * it as usable for four hours, shows it once and loads the next after dismissal. The activity
 * callbacks keep currentActivity on the latest activity started, and the process ON_START observer
 * passes that activity to showAd.
 */
package colorscreen.OS15.dialer.theme.i15_adHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.ads.EmptyAdCallback;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.helpers.CommonHelpers;

import java.util.Map;

public class i15Application extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public AppOpenAdManager adManager;
    /**
     * The activity the ad is shown over. It is null until the first activity starts.
     */
    public Activity currentActivity;
    /**
     * Ad unit id from the database's openapp entry. It stays empty until onDataChange first runs,
     * so any load before then uses an empty id.
     */
    public String openAppId = "";
    //database initial
    public Firebase rootref;

    @Override
    public void onCreate() {
        super.onCreate();
        //database initiate methode.........
        Firebase.setAndroidContext(this);

        // Register the lifecycle callbacks
        registerActivityLifecycleCallbacks(this);
        // permitAll turns off StrictMode thread checks, so disk or network work on the main thread
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);

        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The process-level ON_START fires when the app as a whole becomes visible, not on each
        // activity switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();

        rootref = new Firebase("https://app-database.example/admob");
        // The listener fires for the current value and again on every change, so openAppId follows
        // the database.
        rootref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The node is read as a string map, and only its openapp entry is used.
                Map<String, String> map = snapshot.getValue(Map.class);
                openAppId = map.get("openapp");
                Log.e("AppOPENN", "onDataChange: -> " + openAppId);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Log.e("Logsss", "onCancelled: " + firebaseError);
            }
        });

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();
    }

    /**
     * Callback methods for Lifecycle
     */


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities started while an ad is up are not recorded, so currentActivity stays on the
        // one the ad was shown over.
        if (!adManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        adManager.showAd(currentActivity);
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    public class AppOpenAdManager {


        /**
         * The ad waiting to be shown. It is null before the first load and after each show ends,
         * since each ad is used once.
         */
        public AppOpenAd appOpenAd = null;
        /**
         * Set just before show and cleared by the dismiss and fail callbacks. It stops a second
         * show while one is on screen.
         */
        public boolean isShowing = false;
        public long loadTimeMillis = 0;

        /**
         * The one-argument form passes an EmptyAdCallback, so callers need no callback of their
         * own.
         */
        public void showAd(Activity activity) {
            showAdInternal(activity, new EmptyAdCallback(this));
        }


        public void showAd(Activity activity, OnAdDismissedCallback callback) {
            showAdInternal(activity, callback);
        }

        /**
         * Checks if app open ad can be shown.
         *
         * @return true if ad is available.
         */
        public final boolean isAdAvailable() {
            // 4 × 3,600,000 ms is 14,400,000 ms, four hours. An ad loaded five hours ago gives
            // 18,000,000, which is not less, so it counts as unavailable and gets replaced.
            boolean wasLoadTimeLessThanNHoursAgo = CommonHelpers.now() - loadTimeMillis < (4 * 3600000);
            return appOpenAd != null && (wasLoadTimeLessThanNHoursAgo);
        }

        public final void loadAd(Context context) {
            // A fresh cached ad makes this a no-op.
            if (isAdAvailable()) {
                return;
            }
            Log.e("OPENN", "loadAd: " + openAppId);

            AdRequest request = new AdRequest.Builder().build();
            // The result arrives later through the callback. Nothing is available to show until
            // onAdLoaded runs.
            AppOpenAd.load(context, openAppId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            // The load time starts the four-hour window checked in isAdAvailable.
                            loadTimeMillis = CommonHelpers.now();
                        }

                        // A failed load changes no state. The next show request without an ad
                        // simply tries again.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }

                    });
        }


        public final void showAdInternal(Activity activity, OnAdDismissedCallback callback) {
            // A request during display returns without calling the callback.
            if (isShowing) {
                return;
            }
            // With no fresh ad, the caller is released at once and a load begins for the next
            // foreground.
            if (!isAdAvailable()) {
                callback.onDismissed();
                loadAd(activity);
                return;
            }
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The shown ad cannot be reused, so it is dropped, the caller is released and
                    // a replacement is loaded. The failure branch below does the same.
                    appOpenAd = null;
                    isShowing = false;

                    callback.onDismissed();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowing = false;

                    callback.onDismissed();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
            // Set before show() so any showAd call that arrives while the ad is up returns early.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnAdDismissedCallback {
        /**
         * Called when the caller may continue: with no ad available, after dismissal, or after a
         * failed show. It is not called when an ad is already showing.
         */
        void onDismissed();
    }
}
