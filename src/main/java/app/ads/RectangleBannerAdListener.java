/*
 * Falls back to an IronSource rectangle banner when a Google ad in this container fails to load.
 * Both IronSource banners on the AdHelper are destroyed first, and the new one is kept in
 * host.rectangleBanner. It goes first in the container with a 5 px bottom margin and loads under
 * the "DefaultBanner" placement. A BannerVisibilityListener hides the loading view once it
 * arrives.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;

import pl.droidsonroids.gif.GifImageView;

public class RectangleBannerAdListener extends AdListener{

    public final AdHelper host;
    public final Activity activity;
    public final FrameLayout container;
    public final GifImageView loadingView;


    public RectangleBannerAdListener(AdHelper host, Activity activity, FrameLayout container, GifImageView loadingView) {
        this.host = host;
        this.activity = activity;
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        IronSource.destroyBanner(host.rectangleBanner);
        IronSource.destroyBanner(host.banner);
        host.rectangleBanner = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, 0, 0, 5);

        container.addView(host.rectangleBanner, 0, lp1);

        host.rectangleBanner.setBannerListener(new BannerVisibilityListener(host, loadingView));
        IronSource.loadBanner(host.rectangleBanner, "DefaultBanner");
    }
}
