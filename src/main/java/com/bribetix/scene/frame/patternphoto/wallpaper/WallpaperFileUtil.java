package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

import java.io.File;

/**
 * Where the downloaded and local wallpapers are kept.
 */
public class WallpaperFileUtil {

    public static String getWallpaperDir(Context context) {
        return ImageUtils.getStoragePath(context) + "wallpapers" + File.separator;
    }

    /** Creates the wallpaper folder. */
    public static void prepare(Context context) {
        new File(getWallpaperDir(context)).mkdirs();
    }
}
