package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperFileUtil;

/**
 * Applies the wallpaper that another package handed in as the lock screen's wallpaper.
 */
class SplashBitmapRunnable implements Runnable {

    private final SplashActivity activity;
    private final Bitmap bitmap;

    SplashBitmapRunnable(SplashActivity activity, Bitmap bitmap, Intent intent, ScreenConfig config, String packageName) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageUtils.saveWallpaper(LockerApplication.getInstance(), bitmap);
        // Recorded as the chosen wallpaper, so WallpaperInitTask does not put the default over it.
        activity.store.putString("DEFAULT_WALLPAPER_PREF", WallpaperFileUtil.DEFAULT_WALLPAPER);
        ImageUtils.applyWallpaper(activity, bitmap);
        ImageUtils.refreshWallpaper(activity);
        ImageUtils.refreshWallpaperCache(activity);
    }
}
