// Stand-in for Google Mobile Ads: no ad is ever loaded, ready or shown; a load reports failure once, later, on the main looper.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
