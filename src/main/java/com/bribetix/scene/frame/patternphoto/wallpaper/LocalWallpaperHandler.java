package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.bribetix.scene.frame.patternphoto.wallpaper.view.WallPaperAnimationView;

/**
 * Message 2 (3 s after the pager settles): hide the controls of the local viewer.
 */
class LocalWallpaperHandler extends Handler {
    final WallpaperLocalActivity activity;

    LocalWallpaperHandler(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && WallPaperAnimationView.expanded && activity.animationView != null) {
            activity.animationView.hideControls(false);
        }
    }
}
