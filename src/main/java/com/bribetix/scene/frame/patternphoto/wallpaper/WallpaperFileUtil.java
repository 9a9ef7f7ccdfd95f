package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Where the downloaded and local wallpapers are kept: each wallpaper is a screen-size file in the
 * wallpaper folder plus a one-fifth thumbnail of the same name in its "thumbs" folder. The local
 * list starts with the bundled asset, then the saved wallpapers, oldest first.
 */
public class WallpaperFileUtil {

    /** The bundled wallpaper, always entry 0 of the local list. */
    public static final String DEFAULT_WALLPAPER = "file:///android_asset/wallpaper/default_wallpaper2.jpg";

    public static String getWallpaperDir(Context context) {
        return ImageUtils.getStoragePath(context) + "wallpapers" + File.separator;
    }

    /** Creates the wallpaper folder. */
    public static void prepare(Context context) {
        new File(getWallpaperDir(context) + "thumbs").mkdirs();
    }

    /** A new file name for a wallpaper the user made. */
    public static String newFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    public static String getWallpaperPath(Context context, String name) {
        return getWallpaperDir(context) + name;
    }

    public static String getThumbnailPath(Context context, String name) {
        return getWallpaperDir(context) + "thumbs" + File.separator + name;
    }

    /** The file an online wallpaper is saved to, named after the last part of its url. */
    public static String getFilePath(Context context, String url) {
        return getWallpaperPath(context, url.substring(url.lastIndexOf('/') + 1));
    }

    public static String getThumbPath(Context context, String url) {
        return getThumbnailPath(context, url.substring(url.lastIndexOf('/') + 1));
    }

    /** The screen-size picture of a list entry: the asset url as it is, or the saved file. */
    public static String getLocalPath(Context context, String name) {
        return name.startsWith("file:///android_asset/") ? name : getWallpaperPath(context, name);
    }

    /** Fills names with the asset url, then the names of the saved wallpapers. */
    public static void fillWallpaperNames(ArrayList names, Context context) {
        names.clear();
        names.add(DEFAULT_WALLPAPER);
        File[] files = new File(getWallpaperDir(context) + "thumbs").listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                if (new File(getWallpaperDir(context), file.getName()).exists()) {
                    names.add(file.getName());
                }
            }
        }
    }

    /** Fills paths with the pictures the grid shows (the asset url, then thumbnails); returns the count. */
    public static int loadLocalWallpapers(ArrayList<String> paths, Context context) {
        ArrayList names = new ArrayList();
        fillWallpaperNames(names, context);
        paths.clear();
        paths.add(DEFAULT_WALLPAPER);
        for (int i = 1; i < names.size(); i++) {
            paths.add(getThumbnailPath(context, (String) names.get(i)));
        }
        return paths.size();
    }
}
