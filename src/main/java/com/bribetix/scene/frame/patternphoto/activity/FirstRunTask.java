package com.bribetix.scene.frame.patternphoto.activity;

/**
 * First run of the home screen: shows the guide to keep the locker from being killed.
 */
class FirstRunTask implements Runnable {

    final MainActivity activity;

    FirstRunTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showUnkillerDialog();
    }
}
