package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Bitmap;

/**
 * Loader-thread task of CropGridPictureActivity: decodes the picked picture and puts a 3:4 frame
 * on it, or ends in the failure path when it cannot be read.
 */
class LoadGridImageTask implements Runnable {
    final CropGridPictureActivity activity;

    LoadGridImageTask(CropGridPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = LoadImageTask.decode(activity, activity.imageUri, activity.imagePath);
        if (bitmap == null) {
            activity.runOnUiThread(new NotifyCropFailedTask(activity));
            return;
        }
        activity.sourceBitmap = bitmap;
        activity.cropSelector = new CropSelector(bitmap.getWidth(), bitmap.getHeight(), 3, 4);
        activity.refreshPreview();
    }
}
