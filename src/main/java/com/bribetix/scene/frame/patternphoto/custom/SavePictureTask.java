package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Bitmap;

/**
 * Loader-thread task: writes the cropped square of CropPictureActivity to its file.
 */
class SavePictureTask implements Runnable {
    final CropPictureActivity activity;
    final Bitmap bitmap;

    SavePictureTask(CropPictureActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CropPictureActivity.runSaveBitmapFile(activity, activity.getApplicationContext(), bitmap);
    }
}
