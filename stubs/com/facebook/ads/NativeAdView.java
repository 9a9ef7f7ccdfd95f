package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network NativeAdView, holding only its Type (only the height
 * used here).
 */
public class NativeAdView {

    public enum Type {
        HEIGHT_300
    }
}
