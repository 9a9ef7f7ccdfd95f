package com.bribetix.scene.frame.patternphoto.wallpaper;

/**
 * On the main thread once the share picture is written: closes the loading dialog.
 */
class ShareCompleteRunnable implements Runnable {
    final ShareWallpaperRunnable runnable;

    ShareCompleteRunnable(ShareWallpaperRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.activity.loadingDialog.dismiss();
    }
}
