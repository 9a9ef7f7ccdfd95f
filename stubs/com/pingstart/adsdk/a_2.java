package com.pingstart.adsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the PingStart native ad loader. No ad network is reached: a load reports nothing,
 * so no ad ever arrives.
 */
public class a_2 {

    public a_2(Context context, int publisherId, int slotId) {
    }

    public a_2(Context context, int publisherId, int slotId, String placementId, boolean multiple) {
    }

    /** setAdListener */
    public void a(o listener) {
    }

    /** loadAd: loads nothing. */
    public void a() {
    }

    /** registerNativeView: no ad, nothing to track. */
    public void a(View view) {
    }

    /** destroy */
    public void d() {
    }
}
