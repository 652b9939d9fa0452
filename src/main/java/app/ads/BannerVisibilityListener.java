/*
 * Reacts to IronSource banner events by hiding the loading animation once a banner has loaded.
 * Every other event, a failed load included, leaves the views as they are, so the loading view
 * stays visible after a failure. RectangleBannerAdListener attaches it to the rectangle fallback
 * banner.
 */
package app.ads;

import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import pl.droidsonroids.gif.GifImageView;

public class BannerVisibilityListener implements BannerListener {

    public final GifImageView loadingView;

    public BannerVisibilityListener(AdHelper host, GifImageView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onBannerAdLoaded() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onBannerAdClicked() {

    }

    @Override
    public void onBannerAdScreenPresented() {

    }

    @Override
    public void onBannerAdScreenDismissed() {

    }

    @Override
    public void onBannerAdLeftApplication() {

    }
}
