package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Intent;

import com.bribetix.scene.frame.patternphoto.ads.Constants;

/**
 * Leaves the splash screen for the home screen, passing on the screen a notification asked for.
 */
class SplashNavigateRunnable implements Runnable {

    private final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra(Constants.EXTRA_NOTIFICATION_SLIDE, SplashActivity.pendingIndex);
            SplashActivity.pendingIndex = 0;
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
