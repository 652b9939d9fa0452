package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivitySplash;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fills the screens' native ad slots: an AdMob native ad goes into the container, and when it fails
 * an IronSource banner is loaded there instead. The loading image stays until something shows.
 */
public class AdHelper {

    /** The native ad on screen; the listeners destroy it when a new one replaces it. */
    public NativeAd nativeAd;
    public IronSourceBannerLayout banner, rectangleBanner;

    public static AdHelper instance;

    public static AdHelper getInstance() {
        if (instance == null) instance = new AdHelper();
        return instance;
    }

    // Small slot: layout i15_ads_nb_startapp, standard-size banner as fallback.
    public void showNativeAd(Activity activity, FrameLayout container, NativeAdLayout fbContainer, GifImageView loadingView) {
        AdLoader adLoader = new AdLoader.Builder(activity, i15_ActivitySplash.Native1Id)
                .forNativeAd(new NativeAdDisplayListener(this, activity, container, loadingView))
                .withAdListener(new BannerFallbackAdListener(this, activity, container, loadingView))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // Large slot: layout i15_ads_nativ_admob_large, rectangle banner as fallback.
    public void showLargeNativeAd(Activity activity, FrameLayout container, NativeAdLayout fbContainer, GifImageView loadingView) {
        AdLoader adLoader = new AdLoader.Builder(activity, i15_ActivitySplash.Native2Id)
                .forNativeAd(new NativeAdLoader(this, activity, container, loadingView))
                .withAdListener(new RectangleBannerAdListener(this, activity, container, loadingView))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts the ad's headline, body, call to action and icon into the layout's asset views, then
     * hands the ad to the view.
     */
    public static void populateNativeAdView(AdHelper host, NativeAd nativeAd, NativeAdView adView, Activity activity) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_icon);
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);
        adView.setNativeAd(nativeAd);
    }

    // Opens the link outside the app.
    public static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
