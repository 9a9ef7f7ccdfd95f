package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * Runs off the main thread after a save: drops the cached wallpaper bitmaps, so the lock screen
 * decodes the saved pictures again, and tells a shown lock screen to reload its wallpaper.
 */
class WallpaperRefreshTask implements Runnable {

    WallpaperRefreshTask(MainActivity activity) {
    }

    @Override
    public void run() {
        ImageUtils.refreshWallpaperCache(LockerApplication.getInstance());
        ImageUtils.refreshWallpaper(LockerApplication.getInstance());
    }
}
