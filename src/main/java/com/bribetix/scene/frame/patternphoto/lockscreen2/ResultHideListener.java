package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the bar slid out: back closes the panel, download saves the wallpaper.
 */
class ResultHideListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;
    final boolean reset;

    ResultHideListener(ShuffleWallpaperLayout layout, boolean reset) {
        this.layout = layout;
        this.reset = reset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (reset) {
            layout.sendShuffleReset();
        } else {
            layout.startShuffle();
        }
    }
}
