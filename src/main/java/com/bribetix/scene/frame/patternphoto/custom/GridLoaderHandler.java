package com.bribetix.scene.frame.patternphoto.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the "Bitmap.Loader" thread of CropGridPictureActivity: loading and saving run there in order.
 */
class GridLoaderHandler extends Handler {
    final CropGridPictureActivity activity;

    GridLoaderHandler(CropGridPictureActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
}
