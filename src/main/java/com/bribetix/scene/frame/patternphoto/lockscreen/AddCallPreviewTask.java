package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.bribetix.scene.frame.slide.R;

/**
 * Sets the phone icon and adds the entry to the lock screen. Does nothing when entry is null or
 * the lock screen is gone, and ignores any exception.
 */
class AddCallPreviewTask implements Runnable {
    final CallPreviewTask previewTask;
    final MessageInfo entry;
    AddCallPreviewTask(CallPreviewTask task, MessageInfo info) {
        previewTask = task;
        entry = info;
    }
    @Override
    public void run() {
        if (entry != null && previewTask.manager.lockScreen != null) {
            try {
                entry.icon = previewTask.manager.context.getResources().getDrawable(R.drawable.android_phone);
                previewTask.manager.lockScreen.addMessage(entry);
            } catch (Exception ignored) {
            }
        }
    }
}
