package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * Second look, 100 ms after the screen came on: unlocks once the call state reports busy.
 */
class RetryUnlockTask implements Runnable {
    final LockScreenManager manager;

    RetryUnlockTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.locked && manager.callStateWatcher.isInCall()) {
            manager.unlock();
        }
    }
}
