package com.bribetix.scene.frame.patternphoto.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the "Bitmap.Loader" thread of CropPictureActivity: loading and saving run there in order.
 */
class PictureLoaderHandler extends Handler {
    PictureLoaderHandler(CropPictureActivity activity, Looper looper) {
        super(looper);
    }
}
