/*
 * Runnable that switches the owning ad view's switcher to the position fixed when the runnable was
 * built.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class AdSelectRunnable implements Runnable {
    /**
     * Outer Object.
     */
    final WindowAdView ad;

    final int position;

    AdSelectRunnable(WindowAdView ad, int position) {
        this.ad = ad;
        this.position = position;
    }

    @Override
    public void run() {
        ad.adSwitcher.switchTo(position);
    }
}
