package com.bribetix.scene.frame.patternphoto.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the lock screen's pictures, and the app-wide helpers around them.
 */
public class ImageUtils {

    /** Creates the storage folder that every picture path below lives in. */
    public static void init(Activity activity) {
        new File(getStoragePath(activity)).mkdirs();
    }

    /** The app's storage folder, ending with a separator. */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + Constants.DIY_LOCKER_DIR;
    }

    public static String getWallpaperPath(Context context) {
        return getStoragePath(context) + "wallpaper.jpg";
    }

    public static String getLockWallpaperPath(Context context) {
        return getStoragePath(context) + "lock_wallpaper.jpg";
    }

    public static String getPointNormalPath(Context context) {
        return getStoragePath(context) + "point_normal.png";
    }

    public static String getPointPressedPath(Context context) {
        return getStoragePath(context) + "point_pressed.png";
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes the bitmap the lock screen's wallpaper. */
    public static void applyWallpaper(Context context, Bitmap bitmap) {
        saveBitmap(getLockWallpaperPath(context), bitmap);
    }

    public static void saveWallpaper(Context context, Bitmap bitmap) {
        saveBitmap(getWallpaperPath(context), bitmap);
    }

    /** Tells a shown lock screen that the wallpaper changed. */
    public static void refreshWallpaper(Context context) {
        context.sendBroadcast(new Intent(Constants.ACTION_CHANGE_WALLPAPER_SLIDE));
    }

    /** Drops the cached wallpaper bitmaps, so the next read decodes the new files. */
    public static void refreshWallpaperCache(Context context) {
        BitmapFitter.getInstance(context).removeCache(getWallpaperPath(context));
        BitmapFitter.getInstance(context).removeCache(getLockWallpaperPath(context));
    }
}
