/*
 * Tracks the local viewer's pager: a selected page updates the activity's position and navigation,
 * any scrolling sets actionFlag to 2 so the touch listener treats the touch as a swipe rather than
 * a tap, and each settle schedules message 2 to hide the controls 3 s later.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the local viewer pager (as WallpaperDetailPageListener).
 */
class LocalWallpaperPageListener implements ViewPager.OnPageChangeListener {
    final WallpaperLocalActivity activity;

    LocalWallpaperPageListener(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.updateNavigation(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.actionFlag = 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is idle; dropping a pending message 2 first means only the last settle counts,
        // e.g. two quick swipes give one hide 3 s after the second.
        if (state == 0) {
            activity.handler.removeMessages(2);
            activity.handler.sendEmptyMessageDelayed(2, 3000L);
        }
    }
}
