package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The picture to share, loaded at screen size: hands it to the detail screen's share; a failed
 * load only closes the loading dialog.
 */
class ShareImageTarget extends SimpleTarget<Bitmap> {
    final WallpaperDetailActivity activity;
    final String packageName;

    ShareImageTarget(WallpaperDetailActivity activity, int width, int height, String packageName) {
        super(width, height);
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
        activity.shareBitmap(packageName, bitmap);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        activity.loadingDialog.dismiss();
    }
}
