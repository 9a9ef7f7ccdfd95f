/*
 * Draws a background ring and, over it, a white progress arc that starts at the top (270 degrees)
 * and sweeps clockwise by 360 minus freeProgress plus bounceProgress degrees. Each setter stores
 * its value and invalidates, so every change triggers a redraw, and the ring's bounds are
 * recomputed on each size change.
 */
package com.bribetix.scene.frame.patternphoto.ztui.boost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

/**
 * The view shows circle progress.
 */
public class CircleProgressView extends View {

    /**
     * Allocated once and refilled in onSizeChanged, so onDraw creates no objects.
     */
    private final RectF arcBounds = new RectF();

    private Paint progressPaint;
    private Paint bgPaint;
    private float strokeWidth;

    private final int maxAngle = 360;
    private final int startAngle = 270;

    private int freeProgress = 0;
    private int bounceProgress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Both paints share this stroke width, which also sets how far the ring is inset in
        // onSizeChanged.
        strokeWidth = this.getResources().getDimension(R.dimen.boost_progress_stroke_width);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(0xffffffff);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(context.getResources().getColor(R.color.boost_circle_progress_bg));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A stroke straddles its path, so the oval is inset by half the stroke plus half a pixel:
        // with a 10-pixel stroke in a 200-pixel view it spans 5.5 to 194.5 and the stroke stays
        // inside the view.
        arcBounds.left = strokeWidth / 2 + 0.5f;
        arcBounds.right = w - strokeWidth / 2 - 0.5f;
        arcBounds.top = strokeWidth / 2 + 0.5f;
        arcBounds.bottom = h - strokeWidth / 2 - 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(arcBounds, startAngle, maxAngle, false, bgPaint);
        // Example: freeProgress 90 and bounceProgress 10 give a 280-degree sweep; a sweep of 360
        // or more draws the full ring.
        canvas.drawArc(arcBounds, startAngle, maxAngle - freeProgress + bounceProgress,
                false, progressPaint);
    }

    public void setFreeProgress(int freeProgress) {
        this.freeProgress = freeProgress;
        invalidate();
    }

    public void setBounceProgress(int bounceProgress) {
        this.bounceProgress = bounceProgress;
        invalidate();
    }

}
