package com.bribetix.scene.frame.patternphoto.wallpaper;

/**
 * The first hiding of the local viewer's controls, 3 s after it opens.
 */
class LocalDelayedHideRunnable implements Runnable {
    final WallpaperLocalActivity activity;

    LocalDelayedHideRunnable(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animationView.hideControls(false);
    }
}
