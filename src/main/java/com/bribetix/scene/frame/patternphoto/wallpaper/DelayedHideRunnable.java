package com.bribetix.scene.frame.patternphoto.wallpaper;

/**
 * The first hiding of the detail screen's controls, 3 s after it opens.
 */
class DelayedHideRunnable implements Runnable {
    final WallpaperDetailActivity activity;

    DelayedHideRunnable(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animationView.hideControls(false);
    }
}
