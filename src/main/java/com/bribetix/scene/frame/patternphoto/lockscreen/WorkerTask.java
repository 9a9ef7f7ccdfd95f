package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * Background work of the manager: decodes the saved wallpaper into the bitmap cache, so the next
 * lock screen shows it without delay.
 */
class WorkerTask implements Runnable {
    final LockScreenManager manager;

    WorkerTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            BitmapFitter.getInstance(manager.context).getBitmap(ImageUtils.getWallpaperPath(manager.context));
        } catch (Exception ignored) {
        }
    }
}
