package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Main-thread task after the cropped square is written: returns RESULT_OK to the style editor.
 */
class NotifyPictureSavedTask implements Runnable {
    final CropPictureActivity activity;
    final Bitmap bitmap;

    NotifyPictureSavedTask(CropPictureActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        bitmap.recycle();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
