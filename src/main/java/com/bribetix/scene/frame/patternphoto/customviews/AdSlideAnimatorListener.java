package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.Animator;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

/**
 * The completion layout slides up over the ad: the ad appears as the slide starts, and the
 * completion layout is hidden when it ends.
 */
class AdSlideAnimatorListener implements Animator.AnimatorListener {
    final WallpaperSetFinishedDialog dialog;

    AdSlideAnimatorListener(WallpaperSetFinishedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        dialog.findViewById(R.id.layout_ad).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.findViewById(R.id.layout_wallpaper_set_finished).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
