/*
 * Receives the full bitmap Glide loads for a wallpaper that is being downloaded or set, and hands
 * it to a SaveWallpaperTask that writes the files off the main thread. The task is stored in the
 * activity's saveTask field so the activity's onDestroy can cancel it. When the load fails, no
 * task runs to close the loading dialog that saveCurrentWallpaper opened, so this target closes it
 * and shows an error toast.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bribetix.scene.frame.slide.R;

class DetailBitmapTarget extends SimpleTarget<Bitmap> {
    final WallpaperDetailActivity activity;
    final LiveWallpaperItem wallpaperItem;
    final boolean setWallpaper;
    final String savePath;
    final String thumbPath;

    DetailBitmapTarget(WallpaperDetailActivity activity, LiveWallpaperItem wallpaperItem, boolean setWallpaper, String savePath, String thumbPath) {
        this.activity = activity;
        this.wallpaperItem = wallpaperItem;
        this.setWallpaper = setWallpaper;
        this.savePath = savePath;
        this.thumbPath = thumbPath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
        activity.saveTask = new SaveWallpaperTask(activity, wallpaperItem, setWallpaper, savePath, thumbPath);
        activity.saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    @Override
    public void onLoadFailed(Exception ex, Drawable drawable) {
        super.onLoadFailed(ex, drawable);
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, R.string.wallpaper_load_error, Toast.LENGTH_SHORT).show();
    }
}
