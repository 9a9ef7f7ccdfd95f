package com.pingstart.adsdk;

/**
 * Stand-in for the PingStart native ad listener: the ad loaded, and the SDK's click, error and
 * opened events.
 */
public interface NativeListener {

    void onAdClicked();

    void onAdLoaded(Ad nativeAd);

    void onAdError();

    void onAdOpened();
}
