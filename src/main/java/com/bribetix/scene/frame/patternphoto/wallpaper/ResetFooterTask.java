package com.bribetix.scene.frame.patternphoto.wallpaper;

/**
 * Runs 2 s after a failed page: the footer goes back to its "more" state, so showing it again
 * retries.
 */
class ResetFooterTask implements Runnable {
    final WallpaperLiveFragment fragment;

    ResetFooterTask(WallpaperLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dataListener != null) {
            fragment.dataListener.onLoadStateChanged(0);
        }
    }
}
