package com.bribetix.scene.frame.patternphoto.activity;

/**
 * Leaves the splash screen for the home screen.
 */
class SplashNavigateRunnable implements Runnable {

    private final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
