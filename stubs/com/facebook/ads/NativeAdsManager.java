package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network native-ads manager (NativeAdsManager). No ad
 * network is reached: a load reports "no fill" to the listener at once.
 */
public class NativeAdsManager {

    /** The manager's listener: ads loaded, or an ad error. */
    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int adCount) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** No ad is loaded; the listener gets an error. */
    public void loadAds(NativeAd.MediaCacheFlag cacheFlag) {
        if (listener != null) {
            listener.onAdError(new AdError());
        }
    }
}
