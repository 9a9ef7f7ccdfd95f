package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.slide.R;

/**
 * Preview of a pattern style: the 3x3 dots with a sample "Z" pattern drawn in the pressed dots.
 */
public class LockPatternDemo extends View {
    /** The sample pattern, cell indices in drawing order. */
    private static final int[] SAMPLE = { 0, 1, 2, 4, 6, 7, 8 };

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dotRect = new RectF();
    private Bitmap normalBitmap, pressedBitmap;
    private float cellSize;
    private String source;

    public LockPatternDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getResources().getColor(R.color.plugin_calendar_color));
        linePaint.setAlpha(128);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Cells are a fifth of screenWidth times scale. With source "PATTERN_IN_APP" the dots are the
     * style drawables given to setStyle; otherwise they are the shaped dot files.
     */
    public void init(float scale, int screenWidth, String source) {
        this.cellSize = screenWidth / 5f * scale;
        this.source = source;
        if (!"PATTERN_IN_APP".equals(source)) {
            normalBitmap = BitmapFactory.decodeFile(ImageUtils.getPointNormalPath(getContext()));
            pressedBitmap = BitmapFactory.decodeFile(ImageUtils.getPointPressedPath(getContext()));
        }
        requestLayout();
    }

    /** The normal and pressed dot drawables of the chosen style. */
    public void setStyle(int normalId, int pressedId) {
        if ("PATTERN_IN_APP".equals(source)) {
            normalBitmap = BitmapFactory.decodeResource(getResources(), normalId);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), pressedId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (cellSize * 3), (int) (cellSize * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (normalBitmap == null || pressedBitmap == null) {
            return;
        }
        linePaint.setStrokeWidth(cellSize * 0.05f);
        for (int i = 1; i < SAMPLE.length; i++) {
            canvas.drawLine(center(SAMPLE[i - 1] % 3), center(SAMPLE[i - 1] / 3), center(SAMPLE[i] % 3),
                    center(SAMPLE[i] / 3), linePaint);
        }
        float inset = cellSize * 0.2f;
        for (int i = 0; i < 9; i++) {
            boolean inSample = i != 3 && i != 5;
            float left = (i % 3) * cellSize;
            float top = (i / 3) * cellSize;
            dotRect.set(left + inset, top + inset, left + cellSize - inset, top + cellSize - inset);
            canvas.drawBitmap(inSample ? pressedBitmap : normalBitmap, null, dotRect, bitmapPaint);
        }
    }

    private float center(int slot) {
        return slot * cellSize + cellSize / 2;
    }
}
