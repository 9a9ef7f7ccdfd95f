package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.view.View;

/**
 * Tap on the online list's error view: try the current page again.
 */
class RetryClickListener implements View.OnClickListener {
    final WallpaperLiveFragment fragment;

    RetryClickListener(WallpaperLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.updateErrorView();
        fragment.requestHelper.loadPage(fragment.page);
    }
}
