package com.bribetix.scene.frame.patternphoto.wallpaper;

import com.bribetix.scene.frame.patternphoto.customviews.OnPageChangeListener;

/**
 * Page change listener of the wallpaper detail pager
 */
class WallpaperDetailPageListener implements OnPageChangeListener {
    final WallpaperDetailActivity activity;
    WallpaperDetailPageListener(WallpaperDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int position) {
        // Stored before updateNavigation so the activity already holds the new page while
        // updating.
        activity.currentPosition = position;
        activity.updateNavigation(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll movement sets actionFlag to 2.
        activity.actionFlag = 2;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles (state 0), a pending message 2 is dropped and re-sent, so it
        // fires only 3000 ms after the last scroll stops.
        if(state == 0){
            activity.handler.removeMessages(2);
            activity.handler.sendEmptyMessageDelayed(2, 3000L);
        }
    }
}
