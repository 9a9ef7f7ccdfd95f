package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * Runs 100 ms after the screen came on while nothing is locked: shows the lock screen if no
 * call holds it back any more.
 */
class ShowLockTask implements Runnable {
    final LockScreenManager manager;

    ShowLockTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.locked && !manager.callActive && !manager.callStateWatcher.isInCall()) {
            manager.tryShowLockScreen();
        }
    }
}
