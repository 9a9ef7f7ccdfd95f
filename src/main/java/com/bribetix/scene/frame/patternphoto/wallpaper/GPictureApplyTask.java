package com.bribetix.scene.frame.patternphoto.wallpaper;

import com.bribetix.scene.frame.patternphoto.LockerApplication;

/**
 * Makes the chosen local wallpaper the lock screen's wallpaper.
 */
class GPictureApplyTask implements Runnable {
    final LocalWallpaperFragment fragment;
    final boolean isLocalWallpaper;

    GPictureApplyTask(LocalWallpaperFragment fragment, boolean isLocalWallpaper) {
        this.fragment = fragment;
        this.isLocalWallpaper = isLocalWallpaper;
    }

    @Override
    public void run() {
        WallpaperList.applyCurrent(LockerApplication.getInstance());
    }
}
