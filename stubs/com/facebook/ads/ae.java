package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network NativeAd.MediaCacheFlag (only the flag used here).
 */
public enum ae {
    d
}
