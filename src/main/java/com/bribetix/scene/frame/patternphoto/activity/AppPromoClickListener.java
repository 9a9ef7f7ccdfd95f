/*
 * Click listener of the launcher promotion card: each tap calls ImageUtils.downloadSoloLauncher
 * with the RecommendActivity it was built with.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * The launcher promotion card: opens the launcher's download page.
 */
class AppPromoClickListener implements View.OnClickListener {

    /**
     * Held only as the context for that call.
     */
    final RecommendActivity activity;

    AppPromoClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageUtils.downloadSoloLauncher(activity);
    }
}
