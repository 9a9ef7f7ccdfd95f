package com.bribetix.scene.frame.patternphoto.custom;

import android.graphics.Rect;

/**
 * The crop frame in source-bitmap pixels: the largest frame of the given aspect (aspectX:aspectY),
 * first centred, then moved by the user. Also the outline points of the star and hexagon shapes.
 */
public class CropSelector {
    private final int aspectX;
    private final int aspectY;
    private int bitmapWidth;
    private int bitmapHeight;
    private final Rect cropRect = new Rect();

    public CropSelector(int bitmapWidth, int bitmapHeight, int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        setBounds(bitmapWidth, bitmapHeight);
    }

    /** A bitmap of another size (a turned one) centres the frame again. */
    public void setBounds(int width, int height) {
        if (width == bitmapWidth && height == bitmapHeight) {
            return;
        }
        bitmapWidth = width;
        bitmapHeight = height;
        int w = width;
        int h = w * aspectY / aspectX;
        if (h > height) {
            h = height;
            w = h * aspectX / aspectY;
        }
        cropRect.set((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /** Moves the frame by dx, dy bitmap pixels, keeping it inside the bitmap. */
    public void moveBy(int dx, int dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, bitmapWidth - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmapHeight - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Corners of a hexagon of radius r around the centre: row 0 x, row 1 y; the 7th closes it. */
    public int[][] getHexagonPoints(int r) {
        return polygon(6, r, r, -Math.PI / 2);
    }

    /** Outer and inner corners of a five-pointed star of radius r: row 0 x, row 1 y; the 11th closes it. */
    public int[][] getStarPoints(int r) {
        return polygon(10, r, (int) (r * 0.4f), -Math.PI / 2);
    }

    private static int[][] polygon(int corners, int outer, int inner, double start) {
        int[][] points = new int[2][corners + 1];
        for (int i = 0; i <= corners; i++) {
            double angle = start + 2 * Math.PI * i / corners;
            int radius = i % 2 == 0 ? outer : inner;
            points[0][i] = (int) Math.round(radius * Math.cos(angle));
            points[1][i] = (int) Math.round(radius * Math.sin(angle));
        }
        return points;
    }
}
