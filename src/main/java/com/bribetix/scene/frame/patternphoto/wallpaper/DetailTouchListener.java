package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.wallpaper.view.WallPaperAnimationView;

/**
 * A tap on the detail pager (a touch without scrolling, actionFlag 2) shows or hides the
 * controls; the touch still goes on to the pager.
 */
class DetailTouchListener implements View.OnTouchListener {
    final WallpaperDetailActivity activity;

    DetailTouchListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.actionFlag = 0;
        } else if (event.getAction() == MotionEvent.ACTION_UP && activity.actionFlag != 2) {
            if (WallPaperAnimationView.expanded) {
                activity.animationView.hideControls(false);
            } else {
                activity.animationView.showControls(true);
            }
        }
        return false;
    }
}
