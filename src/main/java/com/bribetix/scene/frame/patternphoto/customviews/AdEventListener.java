/*
 * Callbacks for an ad being loaded, shown, clicked and closed.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

public interface AdEventListener {
    public void onAdLoaded();

    public void onAdShown();

    public void onAdClicked();

    public void onAdClosed();
}
