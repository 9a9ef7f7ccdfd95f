package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Main-thread task after the wallpaper is saved: returns RESULT_OK with its thumbnail path
 * (extra "path"), as the wallpaper list names it.
 */
class NotifyCropSavedTask implements Runnable {
    final CropBackgroundActivity activity;
    final Bitmap bitmap;
    final String thumbPath;

    NotifyCropSavedTask(CropBackgroundActivity activity, Bitmap bitmap, String thumbPath) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.thumbPath = thumbPath;
    }

    @Override
    public void run() {
        bitmap.recycle();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", thumbPath));
        activity.finish();
    }
}
