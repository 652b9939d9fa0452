// Stand-in for IronSource: no ad is ever loaded, ready or shown; interstitial listeners are never called back, a banner load reports failure once, later, on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public static void init(Activity activity, String appKey) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void loadInterstitial() {
    }

    public static void showInterstitial(String placementName) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (banner.bannerListener != null) {
                    banner.bannerListener.onBannerAdLoadFailed(new IronSourceError(606, "No ads to show"));
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }
}
