/*
 * Places a loaded AdMob native ad into a container. It stores the ad on the host AdHelper, fills a
 * large native layout through AdHelper.populateNativeAdView, swaps that view into the container
 * and hides the loading GIF.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import colorscreen.OS15.dialer.theme.R;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdLoader implements NativeAd.OnNativeAdLoadedListener {
    public final AdHelper host;
    public final Activity activity;
    public final FrameLayout container;
    public final GifImageView loadingView;

    public NativeAdLoader(AdHelper host, Activity activity, FrameLayout frameLayout, GifImageView gifImageView) {
        this.host = host;
        this.activity = activity;
        this.container = frameLayout;
        this.loadingView = gifImageView;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // An ad that arrives after the activity is destroyed, finishing or being recreated is
        // destroyed, since no screen will show it.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            nativeAd.destroy();
        } else {
            // The previous ad is destroyed first, so the host holds one native ad at a time.
            if (host.nativeAd != null) host.nativeAd.destroy();
            host.nativeAd = nativeAd;
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.i15_ads_nativ_admob_large, null);
            AdHelper.populateNativeAdView(host, nativeAd, adView, activity);
            container.removeAllViews();
            container.addView(adView);
            loadingView.setVisibility(View.GONE);
        }
    }
}
