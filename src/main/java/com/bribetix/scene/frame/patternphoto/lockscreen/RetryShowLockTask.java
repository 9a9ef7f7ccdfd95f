package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * Runs 100 ms after the screen went off: if the lock screen could not be shown at once (the call
 * state was still busy), tries again.
 */
class RetryShowLockTask implements Runnable {
    final LockScreenManager manager;

    RetryShowLockTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.locked && !manager.callActive && !manager.callStateWatcher.isInCall()) {
            manager.tryShowLockScreen();
        }
    }
}
