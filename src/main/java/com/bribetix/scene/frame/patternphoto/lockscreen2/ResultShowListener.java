/*
 * Makes the result bar visible as soon as its animation starts, so it is seen while sliding in
 * rather than appearing only at the end.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the back/download bar visible as it slides in.
 */
class ResultShowListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;

    ResultShowListener(ShuffleWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.resultLayout.setVisibility(View.VISIBLE);
    }
}
