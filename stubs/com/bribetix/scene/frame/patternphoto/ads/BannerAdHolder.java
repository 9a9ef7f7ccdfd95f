package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lock screen's native ad; it loads no ad and reports nothing, so getNativeAd()
 * stays null.
 */
public class BannerAdHolder {

    /** A loaded native ad's pictures. */
    public interface NativeAd {
        void bindImage(ImageView view);

        void bindIcon(ImageView view);
    }

    private static BannerAdHolder instance;

    private final List<AdCallback> listeners = new ArrayList<AdCallback>();

    public static synchronized BannerAdHolder getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAdHolder();
        }
        return instance;
    }

    public void addListener(AdCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Asks the ad SDK for a new ad while started; the stand-in SDK delivers none. */
    public void reloadAd() {
    }

    public void start() {
        reloadAd();
    }

    /** Nothing is loading, so nothing to stop. */
    public void stop() {
    }

    /** The loaded ad; null while none has come. */
    public NativeAd getNativeAd() {
        return null;
    }

    /** Lets the ad track clicks on the view; with no ad there is nothing to track. */
    public void registerView(View view) {
    }
}
