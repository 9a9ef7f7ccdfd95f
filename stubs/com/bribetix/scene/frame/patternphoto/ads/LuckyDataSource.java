package com.bribetix.scene.frame.patternphoto.ads;

import android.view.View;

/**
 * Stand-in for the lucky wheel's ad; it loads no ad.
 */
public class LuckyDataSource {

    public com.pingstart.adsdk.Ad getAd() {
        return null;
    }

    /** Lets the ad track clicks on the view; with no ad there is nothing to track. */
    public void registerView(View view) {
    }
}
