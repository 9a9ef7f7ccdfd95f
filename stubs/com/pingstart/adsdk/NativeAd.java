package com.pingstart.adsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the PingStart native ad loader. No ad network is reached: a load reports nothing,
 * so no ad ever arrives.
 */
public class NativeAd {

    public NativeAd(Context context, int publisherId, int slotId) {
    }

    public NativeAd(Context context, int publisherId, int slotId, String placementId, boolean multiple) {
    }

    public void setAdListener(NativeListener listener) {
    }

    /** Loads nothing. */
    public void loadAd() {
    }

    /** No ad, nothing to track. */
    public void registerNativeView(View view) {
    }

    public void destroy() {
    }
}
