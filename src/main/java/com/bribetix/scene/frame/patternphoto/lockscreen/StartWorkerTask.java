package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * Runs on the main thread after an unlock or a date change: refreshes the cached wallpaper on a
 * worker thread.
 */
class StartWorkerTask implements Runnable {
    final LockScreenManager manager;

    StartWorkerTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startWorker();
    }
}
