package com.bribetix.scene.frame.patternphoto.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the "Bitmap.Loader" thread of CropGridPictureActivity: loading and saving run there in order.
 */
class GridLoaderHandler extends Handler {
    GridLoaderHandler(CropGridPictureActivity activity, Looper looper) {
        super(looper);
    }
}
