/*
 * Main-looper Handler that reacts only to message 0, running SplashNavigateRunnable on the main
 * thread to leave the splash screen.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 leaves the splash screen.
 */
class SplashHandler extends Handler {

    private final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 0) {
            new SplashNavigateRunnable(activity).run();
        }
    }
}
