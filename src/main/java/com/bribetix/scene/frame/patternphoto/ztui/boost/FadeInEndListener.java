/*
 * Starts the rain of the BoostAnimView when the animation this listener is attached to ends; if
 * the view has no rain view by then, nothing happens.
 */
package com.bribetix.scene.frame.patternphoto.ztui.boost;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;

/**
 * When the cloud has faded in, the rain starts.
 */
class FadeInEndListener extends AnimatorListenerAdapter {

    private final BoostAnimView view;

    FadeInEndListener(BoostAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.rainyView != null) {
            view.rainyView.startRain();
        }
    }
}
