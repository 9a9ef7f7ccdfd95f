package com.bribetix.scene.frame.patternphoto.wallpaper;

import com.bribetix.scene.frame.patternphoto.LockerApplication;

/**
 * Makes the chosen local wallpaper the lock screen's wallpaper.
 */
class ApplyWallpaperTask implements Runnable {
    ApplyWallpaperTask(LocalWallpaperFragment fragment, boolean isLocalWallpaper) {
    }

    @Override
    public void run() {
        WallpaperList.applyCurrent(LockerApplication.getInstance());
    }
}
