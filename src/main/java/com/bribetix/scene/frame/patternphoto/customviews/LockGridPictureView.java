/*
 * Turns the style editor's saved grid pieces into a touch keypad. configure loads the 12 pieces
 * and sets the sizes that onMeasure, hitCell and onDraw use. onTouchEvent maps the touched cell
 * through KEYS and keeps the count of typed keys. Until configure runs, positions are null, so
 * nothing is drawn and no touch hits a cell.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

/**
 * The grid picture keypad: the 12 pieces of the grid picture in 3 columns and 4 rows, as the
 * style editor laid them out. Cells 0-8 are the digits 1-9, cell 10 is 0, cell 9 (back) clears
 * the entry (key 10) and cell 11 deletes one digit (key 12). A press is told to the
 * PictureListener as onDigitPressed, lifting the finger as onPasscodeFilled.
 */
public class LockGridPictureView extends View {
    /**
     * Maps cell index to key: index 9 gives 10 (clear), index 10 gives digit 0 and index 11 gives
     * 12 (delete); every other index gives itself plus one.
     */
    private static final int[] KEYS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 12 };

    private final Bitmap[] pictures = new Bitmap[12];
    /**
     * True where the picture came from the shaped mask file, which already carries its digit, so
     * onDraw adds no digit or icon over it.
     */
    private final boolean[] masked = new boolean[12];
    private final Point[] positions = new Point[12];
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final boolean vibrateFeedback;
    private Bitmap backBitmap, deleteBitmap;
    private PictureListener pictureListener;
    private float cellWidth;
    private int padding, viewWidth, viewHeight;
    private float scale = 1.0f;
    private boolean dimOthers;
    /**
     * The cell accepted at ACTION_DOWN, or -1; it gates ACTION_UP so that a lift without an
     * accepted press reports nothing.
     */
    private int pressedIndex = -1;
    private int passwordDigit;
    /**
     * Keys counted in the current entry; delete stops it at 0, clear zeroes it, and a lift resets
     * it once it reaches passwordDigit.
     */
    private int typed;

    public LockGridPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read only here, so a later change to VIBRATE_FEEDBACK takes effect only in a newly built
        // view.
        vibrateFeedback = new SettingsStore(context.getApplicationContext()).getBoolean("VIBRATE_FEEDBACK", false);
        framePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    /** The number of keys a passcode takes; further digits wait until the finger lifts. */
    public void setPasswordDigit(int digits) {
        this.passwordDigit = digits;
    }

    public void setOnPictureListener(PictureListener listener) {
        this.pictureListener = listener;
    }

    /**
     * ratio sizes the grid as in the style editor, scale the pictures inside their cells, color
     * the digits and the back and delete images; with dimOthers the pressed cell is drawn faded.
     */
    public void configure(float ratio, float scale, int color, boolean dimOthers) {
        ScreenConfig screen = ScreenConfig.getInstance();
        this.scale = scale;
        this.dimOthers = dimOthers;
        // With a 1080 px wide screen and ratio 1, 1080 / 3 * 2 / 3 gives 240 px cells, so the
        // three columns take two thirds of the width before padding.
        cellWidth = screen.screenWidth / 3 * 2 / 3 * ratio;
        padding = (int) ((int) FeatureSupport.getScaleUnit(screen.density) * 4 * ratio);
        viewWidth = (int) (3 * cellWidth + 4 * padding);
        viewHeight = (int) (4 * cellWidth + 5 * padding);
        for (int i = 0; i < 12; i++) {
            positions[i] = ImageUtils.getGridPosition(i, (int) cellWidth, (int) cellWidth, padding);
            // The editor's shaped piece (with its digit) if it was saved, else the plain piece.
            String mask = ImageUtils.getGridMaskPath(getContext(), String.valueOf(i));
            masked[i] = new File(mask).exists();
            pictures[i] = BitmapFactory.decodeFile(masked[i] ? mask
                    : ImageUtils.getGridPicturePath(getContext(), String.valueOf(i)));
        }
        backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grid_back);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grid_delete);
        overlayPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        framePaint.setColor(color);
        framePaint.setStrokeWidth(screen.density * 2);
        textPaint.setColor(color);
        textPaint.setTextSize(cellWidth * 0.6f);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the height is always half a cell more than the grid.
        setMeasuredDimension(viewWidth, viewHeight + (int) (cellWidth / 2));
    }

    private int hitCell(float x, float y) {
        for (int i = 0; i < 12; i++) {
            Point p = positions[i];
            // The comparisons are strict, so a touch exactly on a cell edge, or in the padding,
            // misses every cell.
            if (p != null && x > p.x && x < p.x + cellWidth && y > p.y && y < p.y + cellWidth) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int index = hitCell(event.getX(), event.getY());
            if (index == -1) {
                // A miss is consumed but leaves pressedIndex at -1, so the lift that follows
                // reports nothing.
                return true;
            }
            int key = KEYS[index];
            if (key == 12) {
                typed = Math.max(0, typed - 1);
            } else if (key == 10) {
                typed = 0;
            } else if (passwordDigit > 0 && typed >= passwordDigit) {
                return true;
            } else {
                typed++;
            }
            pressedIndex = index;
            if (vibrateFeedback) {
                // These flags bypass the view's and the system's haptic settings, so the
                // VIBRATE_FEEDBACK preference alone decides.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            invalidate();
            if (pictureListener != null) {
                // The listener gets the key from KEYS, not the cell index.
                pictureListener.onDigitPressed(key);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pressedIndex == -1) {
                return true;
            }
            pressedIndex = -1;
            // The count is taken before the reset, so with passwordDigit 4 the lift after the
            // fourth digit reports 4 and the next press starts again from 0. Every accepted lift
            // is reported, whether or not the entry is full.
            int count = typed;
            if (passwordDigit > 0 && typed >= passwordDigit) {
                typed = 0;
            }
            invalidate();
            if (pictureListener != null) {
                pictureListener.onPasscodeFilled(count);
            }
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the digit vertically on the cell's
        // centre.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // With scale 0.8 and 240 px cells the inset is 24 px on each side, leaving a 192 px
        // picture.
        float inset = cellWidth * (1 - scale) / 2;
        for (int i = 0; i < 12; i++) {
            Point p = positions[i];
            if (p == null) {
                continue;
            }
            rect.set(p.x + inset, p.y + inset, p.x + cellWidth - inset, p.y + cellWidth - inset);
            // The alpha is set again for every cell, so only the pressed cell fades to 150 and the
            // rest draw opaque.
            bitmapPaint.setAlpha(dimOthers && i == pressedIndex ? 150 : 255);
            if (pictures[i] != null) {
                canvas.drawBitmap(pictures[i], null, rect, bitmapPaint);
            } else {
                canvas.drawRect(rect, framePaint);
            }
            if (masked[i]) {
                continue;
            }
            if (i == 9 || i == 11) {
                float side = rect.width() * 0.4f;
                float cx = rect.centerX(), cy = rect.centerY();
                // rect is reused to hold a centred square 40% of the picture's width; the next
                // cell sets it again.
                rect.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
                // The SRC_IN colour filter repaints the icon's opaque pixels in the configured
                // colour.
                canvas.drawBitmap(i == 9 ? backBitmap : deleteBitmap, null, rect, overlayPaint);
            } else {
                canvas.drawText(String.valueOf(KEYS[i]), rect.centerX(), rect.centerY() + baseline, textPaint);
            }
        }
    }
}
