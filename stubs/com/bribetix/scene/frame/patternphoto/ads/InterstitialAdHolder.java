package com.bribetix.scene.frame.patternphoto.ads;

import android.view.View;

/**
 * Stand-in for the recommend screen's native ad card; it loads no ad, so there are no clicks to
 * track on the registered view.
 */
public class InterstitialAdHolder {

    public com.pingstart.adsdk.Ad getAd() {
        return null;
    }

    public void registerView(View view) {
    }

    public void unregisterView() {
    }
}
