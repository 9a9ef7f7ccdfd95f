/*
 * Draws two horizontal lines across the middle two-thirds of the wheel's width, one at each border
 * the wheel reports for its selected area, using the wheel's own paint.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {

    /**
     * Outer Object.
     */
    final WheelView wheel;

    DividerDrawable(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: a wheel 600 pixels wide gets lines from x=100 to x=500; border index 0 gives
        // the first line's y and index 1 the second's.
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getSelectedAreaBorder()[0], wheel.viewWidth
                * 5 / 6, wheel.getSelectedAreaBorder()[0], wheel.paint);
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getSelectedAreaBorder()[1], wheel.viewWidth
                * 5 / 6, wheel.getSelectedAreaBorder()[1], wheel.paint);
    }

    /**
     * Alpha and color filter requests are ignored, so the lines always draw with the wheel's paint
     * unchanged.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {

        // 0 equals PixelFormat.UNKNOWN, so no opacity is declared for compositing.
        return 0;

    }

}
