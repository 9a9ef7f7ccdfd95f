package com.bribetix.scene.frame.patternphoto.ads;

/**
 * Stand-in for the ad shown after a shuffle download; it loads no ad, so nothing is ever shown.
 */
public class CleanResultAdManager {

    private static CleanResultAdManager instance;

    public static synchronized CleanResultAdManager getInstance() {
        if (instance == null) {
            instance = new CleanResultAdManager();
        }
        return instance;
    }

    public void setAds(com.pingstart.adsdk.Ad ad, com.pingstart.adsdk.NativeAd loader) {
    }

    /** Where the ad is shown (2: the lock screen's shuffle). */
    public void setMode(int mode) {
    }

    public boolean isShown() {
        return false;
    }

    /** Asks for the ad to be shown (196609); with the stand-in SDK there is no ad view to show. */
    public void sendMessage(int what) {
    }
}
