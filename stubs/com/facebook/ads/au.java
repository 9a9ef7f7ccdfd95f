package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network NativeAdsManager.Listener: a() = ads loaded,
 * a(h) = ad error.
 */
public interface au {

    void a();

    void a(h error);
}
