package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Bitmap;

/**
 * Loader-thread task of CropShapeActivity: decodes the picked picture and puts a square frame on
 * it, or ends in the failure path when it cannot be read.
 */
class BitmapLoadTask implements Runnable {
    final CropShapeActivity activity;

    BitmapLoadTask(CropShapeActivity activity) {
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
        activity.shapeGeometry = new CropSelector(bitmap.getWidth(), bitmap.getHeight(), 1, 1);
        activity.requestPreviewUpdate();
    }
}
