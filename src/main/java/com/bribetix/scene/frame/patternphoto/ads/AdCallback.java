package com.bribetix.scene.frame.patternphoto.ads;

/**
 * Events of the lock screen's banner ad (BannerAdHolder).
 */
public interface AdCallback {

    void onAdLoaded(com.pingstart.adsdk.Ad ad);

    void onAdClicked();

    void onAdClosed();

    void onAdError();
}
