package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.TimeInterpolator;

/**
 * Easing of the lucky wheel: starts fast and slows to a stop, 1 - (1 - t)^3.
 */
class LuckySpinInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        float rest = 1.0f - t;
        return 1.0f - rest * rest * rest;
    }
}
