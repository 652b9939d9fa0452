/*
 * Replaces a Google banner that failed to load with a standard-size IronSource banner in the same
 * container. On failure it destroys both IronSource banners held on the AdHelper and creates a new
 * one stored in host.banner. The new banner goes first in the container and loads under the
 * "DefaultBanner" placement. Its LoggingBannerListener hides the loading view once it loads.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;

import pl.droidsonroids.gif.GifImageView;

public class BannerFallbackAdListener extends AdListener {

    public final AdHelper host;
    public final Activity activity;
    public final FrameLayout container;
    public final GifImageView loadingView;

    public BannerFallbackAdListener(AdHelper host, Activity activity, FrameLayout container, GifImageView loadingView) {
        this.host = host;
        this.activity = activity;
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        IronSource.destroyBanner(host.rectangleBanner);
        IronSource.destroyBanner(host.banner);
        host.banner = IronSource.createBanner(activity, ISBannerSize.BANNER);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Index 0 puts the banner ahead of any views already in the container.
        container.addView(host.banner, 0, lp);

        host.banner.setBannerListener(new LoggingBannerListener(host, loadingView));
        IronSource.loadBanner(host.banner, "DefaultBanner");
    }
}
