package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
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

    /** The bitmap cached under the key; null when none is. */
    public synchronized Bitmap getCachedBitmap(String key) {
        return cache.get(key);
    }

    /**
     * Shows a picture (a file path or a file:///android_asset/ URL) in the view, decoded at about
     * width x height; with keep, the bitmap is cached under its path and taken from there next time.
     */
    public void loadBitmap(String path, ImageView view, int width, int height, boolean keep) {
        Bitmap bitmap = keep ? getCachedBitmap(path) : null;
        if (bitmap == null || bitmap.isRecycled()) {
            if (path.startsWith("file:///android_asset/")) {
                try (InputStream in = view.getContext().getAssets().open(path.substring(22))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    bitmap = null;
                }
            } else {
                bitmap = decode(view.getContext(), path, width, height);
            }
            if (keep && bitmap != null) {
                synchronized (this) {
                    cache.put(path, bitmap);
                }
            }
        }
        view.setImageBitmap(bitmap);
    }

    /**
     * A new width x height bitmap filled by the source scaled to cover it, centred and cropped;
     * blank when source is null. Callers may recycle it.
     */
    public static Bitmap fit(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (source != null) {
            float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
            new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }
}
