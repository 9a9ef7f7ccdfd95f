/*
 * Runs on the worker thread started by shareBitmap. It writes the bitmap as the share image, posts
 * a ShareCompleteRunnable to the main handler, and then sends the image file to the chosen app.
 * One package name goes to shareToWechat; every other target goes through shareToApp with that
 * package.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.graphics.Bitmap;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ShareImageMaker;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;

/**
 * 分享壁纸实现
 */
class ShareWallpaperRunnable implements Runnable {
    final Bitmap bitmap;
    final WallpaperDetailActivity activity;
    final String targetPackage;

    ShareWallpaperRunnable(WallpaperDetailActivity activity, Bitmap bitmap, String target) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.targetPackage = target;
    }

    @Override
    public void run() {
        ShareImageMaker.saveShareBitmap(activity, ScreenConfig.getInstance(), bitmap);
        // This method runs off the main thread, so the completion runnable is posted to the main
        // handler instead of being run here.
        LockerApplication.mainHandler.post(new ShareCompleteRunnable(this));
        String filePath = ImageUtils.getShareImagePath(activity);
        if ("com.tencent.mm".equals(targetPackage)) {
            ShareHelper.shareToWechat(activity, filePath);
        } else {
            ShareHelper.shareToApp(activity, targetPackage, filePath);
        }
    }
}
