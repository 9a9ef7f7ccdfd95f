package com.bribetix.scene.frame.patternphoto.customviews;

import android.graphics.Bitmap;

/**
 * Gets each cell's place, size, scale and picture when a keypad leaves the drawing to its host.
 */
public interface DigitDrawListener {
    void onDigitDraw(int index, int x, int y, int width, int height, float scaleX, float scaleY,
            Bitmap bitmap);
}
