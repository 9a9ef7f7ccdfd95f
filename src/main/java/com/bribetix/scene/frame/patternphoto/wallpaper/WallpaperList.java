package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The local wallpaper list as the home screen reads it (loaded by WallpaperFileUtil).
 */
public class WallpaperList {

    /** Loads the grid's list into paths; returns its length. */
    public static int load(ArrayList paths, Context context) {
        return WallpaperFileUtil.loadLocalWallpapers(paths, context);
    }

    /** The screen-size file of the selected wallpaper (CURRENT_BACKGROUND_INDEX). */
    public static String getCurrentPath(Context context) {
        ArrayList names = new ArrayList();
        WallpaperFileUtil.fillWallpaperNames(names, context);
        int index = new PreferenceStore(context).getInt("CURRENT_BACKGROUND_INDEX", 0);
        return WallpaperFileUtil.getLocalPath(context, (String) names.get(index < names.size() && index >= 0 ? index : 0));
    }

    /**
     * Makes the selected wallpaper the lock screen's wallpaper: copies it at screen size to the
     * wallpaper files and tells a shown lock screen.
     */
    public static void applyCurrent(Context context) {
        ScreenConfig screen = ScreenConfig.getInstance();
        String path = getCurrentPath(context);
        Bitmap bitmap = path.startsWith("file:///android_asset/") ? decodeAsset(context, path)
                : BitmapFitter.decode(context, path, screen.screenWidth, screen.screenHeight);
        if (bitmap != null) {
            ImageUtils.saveWallpaper(context, bitmap);
            ImageUtils.applyWallpaper(context, bitmap);
            bitmap.recycle();
        }
        ImageUtils.refreshWallpaperCache(context);
        ImageUtils.refreshWallpaper(context);
    }

    private static Bitmap decodeAsset(Context context, String url) {
        try (InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
