package com.bribetix.scene.frame.patternphoto.ads;

import android.view.View;

/**
 * The recommend screen's native ad card, in front of the ad SDK stand-in: it never has an ad, so
 * there are no clicks to track on the registered view.
 */
public class InterstitialAdHolder {

    public com.pingstart.adsdk.a.a getAd() {
        return null;
    }

    public void registerView(View view) {
    }

    public void unregisterView() {
    }
}
