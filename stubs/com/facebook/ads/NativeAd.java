package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network NativeAd, holding only its MediaCacheFlag (only the
 * flag used here).
 */
public class NativeAd {

    public enum MediaCacheFlag {
        ALL
    }
}
