package com.bribetix.scene.frame.patternphoto.ads;

import android.app.Dialog;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.LockerApplication;

/**
 * Stand-in for the app's native ad of the lucky wheel and the "wallpaper set" dialog; it loads no
 * ad, so getAd() stays null.
 */
public class AdLoader {

    private com.pingstart.adsdk.Ad ad;

    private long loadTime;

    /** The loaded ad; null while none has come. */
    public com.pingstart.adsdk.Ad getAd() {
        return ad;
    }

    /** Whether a load may start (it needs the network). */
    public boolean canLoad() {
        return AdUtils.isNetworkAvailable(LockerApplication.getInstance());
    }

    /** Asks the ad SDK for an ad; the stand-in SDK delivers none. */
    public void load() {
        loadTime = System.currentTimeMillis();
    }

    /** An ad is kept for an hour. */
    public boolean isExpired() {
        return ad != null && AdUtils.isOlderThanHour(loadTime);
    }

    /** Drops the held ad. */
    public void reset() {
        ad = null;
    }

    /** The dialog that shows the ad, closed when the ad is clicked. */
    public void setDialog(Dialog dialog) {
    }

    /** Lets the ad track clicks on the view; with no ad there is nothing to track. */
    public void registerView(View view) {
    }

    public void release() {
    }
}
