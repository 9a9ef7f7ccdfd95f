package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Bitmap;

/**
 * Loader-thread task: writes the shaped dot of CropShapeActivity to its pattern file.
 */
class SaveShapeTask implements Runnable {
    final CropShapeActivity activity;
    final Bitmap bitmap;

    SaveShapeTask(CropShapeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.saveCroppedBitmap(activity.getApplicationContext(), bitmap);
    }
}
