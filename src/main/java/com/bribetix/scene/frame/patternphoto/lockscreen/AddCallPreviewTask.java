package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.bribetix.scene.frame.slide.R;

/**
 * Sets the phone icon and adds the entry to the lock screen. Does nothing when adInfo is null or
 * the lock screen is gone, and ignores any exception.
 */
class AddCallPreviewTask implements Runnable {
    final CallPreviewTask previewTask;
    final MessageInfo adInfo;
    AddCallPreviewTask(CallPreviewTask task, MessageInfo info) {
        previewTask = task;
        adInfo = info;
    }
    @Override
    public void run() {
        if (adInfo != null && previewTask.manager.lockScreen != null) {
            try {
                adInfo.icon = previewTask.manager.context.getResources().getDrawable(R.drawable.android_phone);
                previewTask.manager.lockScreen.addMessage(adInfo);
            } catch (Exception ignored) {
            }
        }
    }
}
