package com.pingstart.adsdk;

/**
 * Stand-in for the PingStart native ad listener: a(ad) = ad loaded; a(), b(), c() = the SDK's
 * click, error and opened events.
 */
public interface o {

    void a();

    void a(com.pingstart.adsdk.a.a nativeAd);

    void b();

    void c();
}
