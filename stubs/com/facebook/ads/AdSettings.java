// Stand-in for Facebook Audience Network: no ad is ever loaded, ready or shown.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
