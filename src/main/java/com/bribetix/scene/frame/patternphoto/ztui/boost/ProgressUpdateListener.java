package com.bribetix.scene.frame.patternphoto.ztui.boost;

import android.animation.ValueAnimator;

/**
 * Draws each animated angle of the finish arc and passes it on, as percent, to the listener.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final BoostAnimView view;

    ProgressUpdateListener(BoostAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int angle = (Integer) animation.getAnimatedValue();
        // The arc's sweep is 360 minus the free progress, so it grows with the angle.
        if (view.progressView != null) {
            view.progressView.setFreeProgress(360 - angle);
        }
        if (view.progressListener != null) {
            view.progressListener.onProgressChanged(angle * 100 / 360);
        }
    }
}
