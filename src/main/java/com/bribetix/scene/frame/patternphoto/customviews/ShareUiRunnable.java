package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Runs on the main thread once the share image is saved: the panel stops showing progress.
 */
class ShareUiRunnable implements Runnable {
    final ShareRunnable task;

    ShareUiRunnable(ShareRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.sharePanel.setBusy(false);
    }
}
