package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import colorscreen.OS15.dialer.theme.R;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a loaded native ad in the container. The host keeps a reference to it so it can be
 * destroyed when it is replaced.
 */
public class NativeAdDisplayListener implements NativeAd.OnNativeAdLoadedListener {

    public final AdHelper host;
    public final Activity activity;
    public final FrameLayout container;
    public final GifImageView loadingView;

    public NativeAdDisplayListener(AdHelper host, Activity activity, FrameLayout container, GifImageView loadingView) {
        this.host = host;
        this.activity = activity;
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

        // only show ad, in case activity is still alive
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            // The ad is dropped here rather than kept, because nothing would ever display or free
            // it.
            unifiedNativeAd.destroy();
            return;
        }

        // if there was an ad before, be sure to destroy it
        if (host.nativeAd != null) {
            host.nativeAd.destroy();
        }

        // assign it for later destruction
        host.nativeAd = unifiedNativeAd;

        // No parent is passed, so the width and height set on the layout's root are not applied.
        // The view gets its size from addView.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.i15_ads_nb_startapp, null);

        // The view is filled in before it is attached, so it never shows as an empty template.
        AdHelper.populateNativeAdView(host, unifiedNativeAd, adView, activity);

        // clear out the container and display the ad
        container.removeAllViews();
        container.addView(adView);

        loadingView.setVisibility(View.GONE);
    }
}
