package com.bribetix.scene.frame.patternphoto.activity;

/**
 * Back on the main thread after the share image was rendered: closes the progress dialog.
 */
class ShareRefreshTask implements Runnable {

    final ShareRunnable task;

    ShareRefreshTask(ShareRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing()) {
            task.activity.progressDialog.dismiss();
        }
    }
}
