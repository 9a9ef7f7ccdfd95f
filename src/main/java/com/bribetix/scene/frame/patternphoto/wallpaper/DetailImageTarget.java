/*
 * Shows a loaded wallpaper in one pager page and turns on the detail screen's action buttons once
 * an image is there. The base class puts the bitmap into the view. This subclass then hides the
 * page's progress wheel and enables the set, share and download buttons, which onCreate left
 * disabled. When the load fails it paints the placeholder background, hides the wheel and shows a
 * toast, and leaves the buttons as they were.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.ProgressWheel;
import com.bribetix.scene.frame.slide.R;

class DetailImageTarget extends BitmapImageViewTarget {
    final WallpaperDetailAdapter adapter;
    final ProgressWheel progressWheel;
    final ImageView imageView;

    /**
     * The adapter passes the same ImageView as both target and imageView, so the failure
     * background goes on the view Glide draws into.
     */
    DetailImageTarget(WallpaperDetailAdapter adapter, ImageView target, ProgressWheel progressWheel, ImageView imageView) {
        super(target);
        this.adapter = adapter;
        this.progressWheel = progressWheel;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
        super.onResourceReady(bitmap, glideAnimation);
        progressWheel.setVisibility(View.GONE);
        adapter.activity.clickButton.setEnabled(true);
        adapter.activity.shareButton.setEnabled(true);
        adapter.activity.downloadButton.setEnabled(true);
    }

    @Override
    public void onLoadFailed(Exception ex, Drawable drawable) {
        super.onLoadFailed(ex, drawable);
        imageView.setBackgroundColor(adapter.activity.getResources().getColor(R.color.wallpaper_live_background));
        progressWheel.setVisibility(View.GONE);
        Toast.makeText(adapter.activity, R.string.wallpaper_load_error, Toast.LENGTH_SHORT).show();
    }
}
