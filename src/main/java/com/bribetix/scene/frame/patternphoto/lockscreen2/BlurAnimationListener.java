package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the spinner has faded in, the next wallpaper is fetched.
 */
class BlurAnimationListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;

    BlurAnimationListener(ShuffleWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.loadNextWallpaper();
    }
}
