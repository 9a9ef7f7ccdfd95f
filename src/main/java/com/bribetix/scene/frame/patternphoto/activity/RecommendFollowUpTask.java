package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.LockerApplication;

/**
 * After the saved lock opened the recommend screen: restarts the running lock screen so that it
 * uses the new configuration. Before the lock screen service has started there is nothing to
 * restart.
 */
class RecommendFollowUpTask implements Runnable {

    final MainActivity activity;

    RecommendFollowUpTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LockerApplication.lockerManager != null) {
            activity.refreshLockerIfNeeded();
        }
    }
}
