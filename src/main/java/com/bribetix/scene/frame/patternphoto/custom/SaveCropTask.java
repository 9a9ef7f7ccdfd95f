package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Bitmap;

/**
 * Loader-thread task: saves the cropped wallpaper of CropBackgroundActivity and its thumbnail.
 */
class SaveCropTask implements Runnable {
    final CropBackgroundActivity activity;
    final Bitmap bitmap;

    SaveCropTask(CropBackgroundActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CropBackgroundActivity.runSaveCropped(activity, activity.getApplicationContext(), bitmap);
    }
}
