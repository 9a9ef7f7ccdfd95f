package com.bribetix.scene.frame.patternphoto.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the "Bitmap.Loader" thread of CropShapeActivity: loading and saving run there in order.
 */
class BitmapLoadHandler extends Handler {
    BitmapLoadHandler(CropShapeActivity activity, Looper looper) {
        super(looper);
    }
}
