package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives the shuffled wallpaper: shows it as the lock screen's preview and ends the loading
 * animation, or reports the failure.
 */
class WallpaperLoadTarget extends SimpleTarget<Bitmap> {
    final ShuffleWallpaperLayout layout;

    WallpaperLoadTarget(ShuffleWallpaperLayout layout, int width, int height) {
        super(width, height);
        this.layout = layout;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        layout.wallpaperBitmap = resource;
        if (layout.lockScreen != null) {
            layout.lockScreen.setWallpaper(resource);
        }
        layout.onWallpaperLoaded();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        layout.onLoadFailed();
    }
}
