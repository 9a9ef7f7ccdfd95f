package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes pictures at the size they are shown, and keeps the decoded files in a cache by path.
 */
public class BitmapFitter {

    private static BitmapFitter instance;

    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public static synchronized BitmapFitter getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapFitter();
        }
        return instance;
    }

    /**
     * Decodes the file sampled down to about width x height; null when it cannot be read.
     */
    public static Bitmap decode(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The cached bitmap of a file, decoded on first use; null when the file cannot be read. */
    public synchronized Bitmap getBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public synchronized void removeCache(String path) {
        cache.remove(path);
    }
}
