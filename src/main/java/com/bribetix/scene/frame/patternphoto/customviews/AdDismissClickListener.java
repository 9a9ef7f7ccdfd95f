/*
 * Forwards any click on the view it is set on to the owning ad view's click listener as a dismiss
 * click; without a listener the click is ignored.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;

class AdDismissClickListener implements android.view.View.OnClickListener {
    /**
     * Outer Object.
     */
    final WindowAdView ad;

    AdDismissClickListener(WindowAdView ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        if (ad.clickListener != null) {
            ad.clickListener.onDismissClick();
        }
    }
}
