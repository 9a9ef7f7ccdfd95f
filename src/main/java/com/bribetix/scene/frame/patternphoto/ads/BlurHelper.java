package com.bribetix.scene.frame.patternphoto.ads;

import android.graphics.Bitmap;

/**
 * Blurs the lock screen's wallpaper: shrinks it, box-blurs the small copy and lets the image view
 * stretch it back.
 */
public class BlurHelper {

    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    /** A blurred copy, 1/8 of the size; null for a null or recycled bitmap. */
    public static Bitmap blur(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        boxBlur(in, out, w, h, 1, w);
        boxBlur(out, in, h, w, w, 1);
        small.setPixels(in, 0, w, 0, 0, w, h);
        return small;
    }

    /** Averages each pixel with RADIUS neighbours on each side along lines of length len. */
    private static void boxBlur(int[] src, int[] dst, int lines, int len, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int p = src[line * lineStep + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                dst[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
