package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the toast view on the lock screen while its fade runs and takes it off afterwards.
 */
class ToastAnimationListener extends AnimatorListenerAdapter {
    final LockScreen screen;

    ToastAnimationListener(LockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        screen.toastRunning = true;
        if (screen.toastView.getParent() == null) {
            screen.addView(screen.toastView);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screen.toastRunning = false;
        screen.removeView(screen.toastView);
    }
}
