package com.bribetix.scene.frame.patternphoto.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;

/**
 * Prepares image files for the splash screen, then always calls navigateAfterDelay. On first run
 * it writes the normal and pressed point images as PNGs; later runs either switch to the default
 * wallpaper once or save the current wallpaper again, scaled to the screen.
 */
class WallpaperInitTask implements Runnable {

    final SplashActivity activity;

    WallpaperInitTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public void run() {
        // The flag is cleared before the writes, so a failed write is not retried on a later
        // launch.
        if (activity.store.getBoolean("SECOND_INSTALL", true)) {
            activity.store.putBoolean("SECOND_INSTALL", false);

            Bitmap bmNormal = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), com.bribetix.scene.frame.slide.R.drawable.ptnormal);
            java.io.File fileNormal = new java.io.File(ImageUtils.getPointNormalPath(LockerApplication.getInstance()));
            // An existing file is kept; the decoded bitmap is recycled either way, since only the
            // file is needed.
            if (!fileNormal.exists() && bmNormal != null)
                ImageUtils.saveBitmap(ImageUtils.getPointNormalPath(LockerApplication.getInstance()), bmNormal, android.graphics.Bitmap.CompressFormat.PNG);
            if (bmNormal != null) bmNormal.recycle();

            Bitmap bmPressed = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), com.bribetix.scene.frame.slide.R.drawable.ptpressed);
            java.io.File filePressed = new java.io.File(ImageUtils.getPointPressedPath(LockerApplication.getInstance()));
            if (!filePressed.exists() && bmPressed != null)
                ImageUtils.saveBitmap(ImageUtils.getPointPressedPath(LockerApplication.getInstance()), bmPressed, android.graphics.Bitmap.CompressFormat.PNG);
            if (bmPressed != null) bmPressed.recycle();
        } else {
            // Example: background index 0 with an empty or different stored path sets the default
            // wallpaper and stores the asset path, so the next launch with index 0 takes the else
            // branch.
            if (activity.store.getInt("CURRENT_BACKGROUND_INDEX", 0) == 0 && !activity.store.getString("DEFAULT_WALLPAPER_PREF", "").equals("file:///android_asset/wallpaper/default_wallpaper2.jpg")) {
                activity.setDefaultWallpaper();
                activity.store.putString("DEFAULT_WALLPAPER_PREF", "file:///android_asset/wallpaper/default_wallpaper2.jpg");
                ImageUtils.refreshWallpaper(activity);
                ImageUtils.refreshWallpaperCache(activity);
            } else {
                // Decodes the wallpaper file fitted to the screen's width and height before saving
                // it again.
                Bitmap bmp = BitmapFitter.decode(null, ImageUtils.getWallpaperPath(LockerApplication.getInstance()), ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight);
                ImageUtils.saveWallpaper(activity, bmp);
                if (bmp != null) bmp.recycle();

            }
        }

        activity.navigateAfterDelay();
    }
}
