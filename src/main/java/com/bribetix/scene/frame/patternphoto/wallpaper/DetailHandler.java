package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.bribetix.scene.frame.patternphoto.wallpaper.view.WallPaperAnimationView;

/**
 * Message 2 (3 s after the pager settles): hide the controls of the detail screen.
 */
class DetailHandler extends Handler {
    final WallpaperDetailActivity activity;

    DetailHandler(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && WallPaperAnimationView.expanded && activity.animationView != null) {
            activity.animationView.hideControls(false);
        }
    }
}
