package com.bribetix.scene.frame.patternphoto.ads;

import android.app.Activity;

/**
 * The recommend screen's full-screen ad, in front of the ad SDK stand-in: at most one request a
 * day (FACEBOOK_INTERSTITIAL, FACEBOOK_TIME), and the stand-in SDK shows none.
 */
public class InterstitialAdManager {

    private InterstitialAdManager(Activity activity) {
    }

    public static InterstitialAdManager getInstance(Activity activity) {
        return new InterstitialAdManager(activity);
    }

    /** Prepares the ad SDK's interstitial; the stand-in needs nothing. */
    public void init() {
    }

    /** Requests the ad and records the request, so the next one waits a day. */
    public void loadAd(SettingsStore prefs) {
        prefs.putBoolean("FACEBOOK_INTERSTITIAL", false);
        prefs.putLong("FACEBOOK_TIME", System.currentTimeMillis());
    }

    /** Nothing is loading, so nothing to stop. */
    public void stop() {
    }

    public void destroy() {
    }
}
