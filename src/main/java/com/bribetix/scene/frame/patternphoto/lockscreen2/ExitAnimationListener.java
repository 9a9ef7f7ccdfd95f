package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the exit spin: a loaded wallpaper brings up the back/download bar, a failure closes the
 * panel.
 */
class ExitAnimationListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;
    final boolean success;

    ExitAnimationListener(ShuffleWallpaperLayout layout, boolean success) {
        this.layout = layout;
        this.success = success;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (success) {
            layout.showResultLayout();
        } else {
            layout.sendShuffleReset();
        }
    }
}
