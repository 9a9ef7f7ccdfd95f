package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Main-thread task after the shaped dot is written: returns RESULT_OK to the custom pattern editor.
 */
class NotifyShapeSavedTask implements Runnable {
    final CropShapeActivity activity;

    NotifyShapeSavedTask(CropShapeActivity activity, Bitmap bitmap) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
