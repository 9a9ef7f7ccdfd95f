package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees the wallpaper pictures held in memory when the home screen closes.
 */
public class WallpaperHelper {

    public static void release(Context context) {
        Glide.get(context).clearMemory();
    }
}
