// Stand-in for Facebook Audience Network: no ad is ever loaded, ready or shown.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
