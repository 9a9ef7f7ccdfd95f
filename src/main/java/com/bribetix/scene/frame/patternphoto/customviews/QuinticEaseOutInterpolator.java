/*
 * Quintic ease-out 1 + (t-1)^5: 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(final float n) {
        final float n2 = n - 1.0f;
        return 1.0f + n2 * (n2 * n2 * n2 * n2);
    }
}
