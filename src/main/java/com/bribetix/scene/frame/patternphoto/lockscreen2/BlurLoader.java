/*
 * Runs on a worker thread: it loads the saved wallpaper through the bitmap cache, blurs it, and
 * posts the result so setBlurBitmap runs on the view's thread. Any exception along the way means
 * setBlurBitmap is never called.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.BlurHelper;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

import java.io.InputStream;

/**
 * Builds the blurred wallpaper off the main thread (the saved wallpaper, or the bundled default)
 * and hands it to the lock screen on its own thread.
 */
class BlurLoader implements Runnable {
    final LockScreen screen;

    BlurLoader(LockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            LockerApplication app = LockerApplication.getInstance();
            Bitmap source = BitmapFitter.getInstance(app).getBitmap(ImageUtils.getWallpaperPath(app));
            // A null result (no usable saved wallpaper) falls back to the bundled asset.
            // decodeStream can still return null, and that null is passed to blur unchanged.
            if (source == null) {
                InputStream in = app.getAssets().open("wallpaper/default_wallpaper2.jpg");
                source = BitmapFactory.decodeStream(in);
                in.close();
            }
            final Bitmap blur = BlurHelper.blur(source);
            // The view is touched only through post, never from this worker thread.
            screen.post(new Runnable() {
                @Override
                public void run() {
                    screen.setBlurBitmap(blur);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
