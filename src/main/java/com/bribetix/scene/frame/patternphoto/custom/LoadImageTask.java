package com.bribetix.scene.frame.patternphoto.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;

import java.io.File;
import java.io.InputStream;

/**
 * Loader-thread task of CropBackgroundActivity: decodes the picked picture into the zoom view, or
 * ends in the failure path when it cannot be read.
 */
class LoadImageTask implements Runnable {
    final CropBackgroundActivity activity;

    LoadImageTask(CropBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = decode(activity, activity.imageUri, activity.imagePath);
        if (bitmap == null) {
            activity.mainHandler.post(new NotifyCropFailedTask(activity));
            return;
        }
        activity.sourceBitmap = bitmap;
        activity.refreshPreview();
    }

    /**
     * The picked picture, sampled down to about the screen size: from its file path when it is
     * readable, otherwise through its Uri; null when neither can be read.
     */
    static Bitmap decode(Context context, Uri uri, String path) {
        ScreenConfig screen = ScreenConfig.getInstance();
        if (path != null && new File(path).canRead()) {
            return BitmapFitter.decode(context, path, screen.screenWidth, screen.screenHeight);
        }
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= screen.screenWidth
                    && options.outHeight / (options.inSampleSize * 2) >= screen.screenHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
