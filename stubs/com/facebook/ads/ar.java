package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network native-ads manager (NativeAdsManager). No ad
 * network is reached: a load reports "no fill" to the listener at once.
 */
public class ar {

    private au listener;

    public ar(Context context, String placementId, int adCount) {
    }

    /** setListener */
    public void a(au listener) {
        this.listener = listener;
    }

    /** loadAds: no ad is loaded; the listener gets an error. */
    public void a(ae cacheFlag) {
        if (listener != null) {
            listener.a(new h());
        }
    }
}
