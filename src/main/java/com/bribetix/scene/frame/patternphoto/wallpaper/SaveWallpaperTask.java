/*
 * Writes a wallpaper to disk in the background, may apply it as the wallpaper, and then updates
 * the detail screen on the main thread. With a non-null item it saves the passed bitmap at screen
 * size and also writes a thumbnail. With a null item the files already exist, and only the set
 * step may run. Afterwards it either broadcasts the set and closes the activity, or refreshes
 * navigation, broadcasts the download and shows a success toast.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.ToastUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.slide.R;

class SaveWallpaperTask extends AsyncTask<Bitmap, Void, Void> {
    final WallpaperDetailActivity activity;
    private LiveWallpaperItem wallpaperItem;
    private String savePath;
    private String thumbPath;
    private boolean setWallpaper;

    public SaveWallpaperTask(WallpaperDetailActivity activity, LiveWallpaperItem wallpaperItem, Boolean setWallpaper,
                             String savePath, String thumbPath) {
        this.activity = activity;
        this.wallpaperItem = wallpaperItem;
        this.setWallpaper = setWallpaper.booleanValue();
        this.savePath = savePath;
        this.thumbPath = thumbPath;
    }

    @Override
    protected Void doInBackground(Bitmap... bitmaps) {
        if (wallpaperItem != null) {
            ScreenConfig screenConfig = ScreenConfig.getInstance();
            // The bitmap is read only when an item is present: saveCurrentWallpaper passes an
            // empty array together with a null item, so indexing that array would fail.
            Bitmap original = bitmaps[0];
            ImageUtils.saveBitmap(savePath, original, screenConfig.screenWidth, screenConfig.screenHeight);
            // The thumbnail is scaled from the file just written, so this call must come after
            // saveBitmap; on a 1080 by 1920 screen it comes out at 216 by 384.
            ImageUtils.saveScaledCopy(savePath, thumbPath, screenConfig.screenWidth / 5, screenConfig.screenHeight / 5);
        }
        if (setWallpaper) {
            ImageUtils.setWallpaper(savePath);
            ImageUtils.refreshWallpaper(LockerApplication.getInstance());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Closes the dialog that saveCurrentWallpaper showed before this task started.
        activity.loadingDialog.dismiss();
        if (wallpaperItem != null) {
            // The record url is sent only for a fresh download, not when the files already
            // existed.
            activity.downloadButton.setVisibility(View.INVISIBLE);
            //下载完成执行该代码块
            activity.sendRequest(wallpaperItem.recordUrl);
        }
        if (setWallpaper) {
            activity.notifyWallpaperSet(thumbPath);
            activity.closeActivity();
        } else {
            // updateNavigation checks isDownloaded again for the current page, which sets the
            // download button's visibility afresh.
            activity.updateNavigation(activity.currentPosition);
            activity.notifyDownloadSucceeded(thumbPath);
            ToastUtils.show(activity.getApplicationContext(),R.string.wallpaper_download_succeed);
        }
    }
}
