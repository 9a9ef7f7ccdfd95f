package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;

import java.io.File;

/**
 * One online wallpaper: the full picture's url, the url prefix its thumbnails hang off
 * (prefix + "_320x480.jpg"), and the url its download is recorded at.
 */
public class LiveWallpaperItem {
    public String imageUrl;
    public String urlPrefix;
    public String recordUrl;

    /** Whether the picture is already saved in the wallpaper folder. */
    public boolean isDownloaded(Context context) {
        return new File(WallpaperFileUtil.getFilePath(context, imageUrl)).exists();
    }
}
