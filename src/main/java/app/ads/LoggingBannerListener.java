/*
 * Handles IronSource banner events for the standard-size fallback banner. A successful load is
 * logged and hides the loading animation, a failed load is only logged with its error, and the
 * remaining events are ignored.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import pl.droidsonroids.gif.GifImageView;

public class LoggingBannerListener implements BannerListener {

    public final GifImageView loadingView;

    public LoggingBannerListener(AdHelper host, GifImageView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onBannerAdLoaded() {
        // Both messages are logged at error level under the same tag, so they still appear when
        // lower log levels are filtered out.
        Log.e("ISBAn", "onBannerAdLoaded: ");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        Log.e("ISBAn", "onBannerAdLoadFailed: " + ironSourceError);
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
