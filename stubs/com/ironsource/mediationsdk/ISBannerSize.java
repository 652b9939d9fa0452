// Stand-in for IronSource: no ad is ever loaded, ready or shown; interstitial listeners are never called back, a banner load reports failure once, later, on the main looper.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
    public static final ISBannerSize RECTANGLE = new ISBannerSize();
}
