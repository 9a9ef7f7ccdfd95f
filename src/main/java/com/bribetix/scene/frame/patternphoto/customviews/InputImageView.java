/*
 * Draws one circle centred in the view, outlined while empty and filled after setHasPut(true), in
 * the setColor colour (white at first). Both setters call invalidate, so a change shows on the
 * next draw.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One passcode indicator of the password screens: a ring, filled once its digit is typed.
 */
public class InputImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasPut;

    public InputImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setHasPut(boolean hasPut) {
        this.hasPut = hasPut;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 16 dp is only the wanted size; resolveSize still honours an exact or smaller limit from
        // the parent.
        int side = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(hasPut ? Paint.Style.FILL : Paint.Style.STROKE);
        // Subtracting the whole stroke width keeps the outline inside the view: 32 px at density 2
        // gives a 4 px stroke and a radius of 12.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
