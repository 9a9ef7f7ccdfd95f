package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * Takes the lock screen down shortly after the camera was opened from it.
 */
class DelayedUnlockTask implements Runnable {
    final LockScreenManager manager;

    DelayedUnlockTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.unlock();
    }
}
