/*
 * Callback that applies per-page visual changes, given a page view and its scroll position.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;

public interface PageTransformer
{
    void transformPage(View page, float position);
}
