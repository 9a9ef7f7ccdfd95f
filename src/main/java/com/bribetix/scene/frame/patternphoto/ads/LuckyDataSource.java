package com.bribetix.scene.frame.patternphoto.ads;

import android.view.View;

/**
 * The lucky wheel's ad, in front of the ad SDK stand-in: it never has one.
 */
public class LuckyDataSource {

    public com.pingstart.adsdk.a.a getAd() {
        return null;
    }

    /** Lets the ad track clicks on the view; with no ad there is nothing to track. */
    public void registerView(View view) {
    }
}
