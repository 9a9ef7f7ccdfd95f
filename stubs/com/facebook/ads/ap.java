package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network NativeAdView.Type (only the height used here).
 */
public enum ap {
    HEIGHT_300
}
