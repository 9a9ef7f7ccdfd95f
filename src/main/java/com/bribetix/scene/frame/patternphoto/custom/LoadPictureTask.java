package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Bitmap;

/**
 * Loader-thread task of CropPictureActivity: decodes the picked picture and puts a square frame
 * on it, or ends in the failure path when it cannot be read.
 */
class LoadPictureTask implements Runnable {
    final CropPictureActivity activity;

    LoadPictureTask(CropPictureActivity activity) {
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
        activity.cropSelector = new CropSelector(bitmap.getWidth(), bitmap.getHeight(), 1, 1);
        activity.refreshPreview();
    }
}
