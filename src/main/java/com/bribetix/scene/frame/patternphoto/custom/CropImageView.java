/*
 * Draws a bitmap fitted and centred in the view, darkens the area outside the selector's crop
 * rectangle, and strokes the frame as an oval, a star or hexagon polygon, or otherwise a
 * rectangle. The selector keeps the frame in bitmap pixels. onDraw works out the fit scale on each
 * pass, and onTouchEvent divides finger movement by the scale from the last pass, so that drags
 * move the frame in bitmap pixels. The darkened area is always the outside of the rectangle,
 * whatever outline is stroked.
 */
package com.bribetix.scene.frame.patternphoto.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Preview of a cropper: the picture fitted into the view, dimmed outside the crop frame, with the
 * frame's outline in the chosen shape. Dragging moves the frame.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    private CropSelector selector;
    /**
     * Modes other than CIRCLE, OVAL, HEXAGON and STAR all draw as a plain rectangle.
     */
    private CropMode mode = CropMode.RECT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF imageRect = new RectF();
    /**
     * View pixels per bitmap pixel, set in onDraw and reused by onTouchEvent.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap with the selector's frame; the selector is fitted to the bitmap's size. */
    public void setImage(Bitmap bitmap, CropSelector selector, CropMode mode) {
        this.bitmap = bitmap;
        this.selector = selector;
        this.mode = mode;
        if (bitmap != null && selector != null) {
            // The selector re-centres its frame only when the size differs from the one it already
            // holds, so a same-size bitmap keeps a frame the user has moved.
            selector.setBounds(bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || selector == null) {
            return;
        }
        // The smaller ratio fits the whole bitmap: a 2000x1000 bitmap in a 1080x1200 view gives
        // min(0.54, 1.2) = 0.54. It is drawn 1080x540 at left 0, top (1200 - 540) / 2 = 330.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, imageRect, paint);

        Rect crop = selector.getCropRect();
        // Maps the crop rectangle from bitmap pixels to view pixels with the same scale and offset
        // as the picture.
        RectF frame = new RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale);
        Path outline = new Path();
        if (mode == CropMode.CIRCLE || mode == CropMode.OVAL) {
            outline.addOval(frame, Path.Direction.CW);
        } else if (mode == CropMode.HEXAGON || mode == CropMode.STAR) {
            // The radius is half the frame's width, and the points are offsets from the frame's
            // centre; the last point repeats the first, so the outline closes.
            int[][] points = mode == CropMode.HEXAGON ? selector.getHexagonPoints((int) (frame.width() / 2))
                    : selector.getStarPoints((int) (frame.width() / 2));
            outline.moveTo(frame.centerX() + points[0][0], frame.centerY() + points[1][0]);
            for (int i = 1; i < points[0].length; i++) {
                outline.lineTo(frame.centerX() + points[0][i], frame.centerY() + points[1][i]);
            }
        } else {
            outline.addRect(frame, Path.Direction.CW);
        }
        canvas.save();
        // DIFFERENCE removes the frame rectangle from the clip, so drawColor darkens only outside
        // it; save and restore keep the stroke after it unclipped.
        canvas.clipRect(frame, android.graphics.Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawPath(outline, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a selector, or with a zero scale from a zero-size view, the gesture is declined.
        if (selector == null || scale <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Converts the finger's movement to bitmap pixels: 54 view px at scale 0.54 becomes
            // 100 bitmap px. moveBy then clamps the frame inside the bitmap.
            selector.moveBy((int) ((event.getX() - lastX) / scale), (int) ((event.getY() - lastY) / scale));
            invalidate();
        }
        // Recorded on every event, ACTION_DOWN included, so the first move is measured from the
        // touch-down point; returning true keeps the rest of the gesture coming here.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
