package com.bribetix.scene.frame.patternphoto.customviews;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cross-fade for the lock-screen plugin pager: pages stay in place and the leaving page fades out
 * while the coming one fades in.
 */
public class PluginPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1.0f || position >= 1.0f) {
            page.setAlpha(0.0f);
            page.setTranslationX(0.0f);
        } else {
            page.setAlpha(1.0f - Math.abs(position));
            page.setTranslationX(-position * page.getWidth());
        }
    }
}
