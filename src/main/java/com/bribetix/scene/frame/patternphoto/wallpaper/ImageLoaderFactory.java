package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;

/**
 * Makes the picture loader of the background screens; type 1 decodes in full colour.
 */
public class ImageLoaderFactory {

    public static BitmapUtils create(Context context, int type) {
        return new BitmapUtils(context).configDefaultBitmapConfig(type == 1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }
}
