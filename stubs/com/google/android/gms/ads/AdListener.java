// Stand-in for Google Mobile Ads: no ad is ever loaded, ready or shown; a load reports failure once, later, on the main looper.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
