package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * Notification preview after a call: builds the phone entry on a worker thread and posts it to
 * the main thread, where AddCallPreviewTask adds it to the lock screen.
 */
class CallPreviewTask implements Runnable {
    final LockScreenManager manager;

    CallPreviewTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MessageInfo info = new MessageInfo();
        info.time = System.currentTimeMillis();
        info.packageName = "com.android.phone";
        info.id = info.packageName;
        try {
            info.title = manager.packageManager.getApplicationLabel(
                    manager.packageManager.getApplicationInfo(info.packageName, 0)).toString();
        } catch (Exception e) {
            info.title = info.packageName;
        }
        info.content = "";
        manager.post(new AddCallPreviewTask(this, info));
    }
}
