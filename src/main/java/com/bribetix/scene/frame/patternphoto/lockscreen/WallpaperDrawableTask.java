package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.bribetix.scene.frame.slide.R;

/**
 * Sets the phone icon and shows the ad again. Does nothing when adInfo is null or the lock screen
 * is gone, and ignores any exception.
 */
class WallpaperDrawableTask implements Runnable {
    final DismissTask dismissTask;
    final AdInfo adInfo;
    WallpaperDrawableTask(DismissTask task, AdInfo info) {
        dismissTask = task;
        adInfo = info;
    }
    @Override
    public void run() {
        if (adInfo != null && dismissTask.manager.lockScreen != null) {
            try {
                adInfo.icon = dismissTask.manager.context.getResources().getDrawable(R.drawable.android_phone);
                dismissTask.manager.lockScreen.addMessage(adInfo);
            } catch (Exception ignored) {
            }
        }
    }
}
