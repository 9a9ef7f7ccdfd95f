/*
 * Draws a keypad of three columns and four rows, sized from the shared ScreenConfig unit times a
 * scale, and turns touches into key events. setKeyScale and setDigitShape rebuild one key outline
 * path, and onDraw translates that path into every digit slot. hitKey maps a touch to an index in
 * LABELS, and both touch handling and drawing use that index. A press updates a count of typed
 * keys and the pressed index, then reports the label at once. The lift clears the pressed key,
 * restarts the count once an entry is full, and reports the label again.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.PathLoader;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.slide.R;

/**
 * Number keypad: 1-9 in three rows, then 0 and Cancel, each key drawn in the chosen shape
 * (a line of path/shape_path.txt) and colour. A pressed key is told to the DigitListener as
 * onDigitInput, and lifting the finger as onDigitCheck.
 */
public class LockNumberDemo extends View {
    /**
     * Index is row * 3 + column. The null at index 9 leaves the bottom-left slot blank and
     * untouchable, and index 11 is the Cancel key, drawn as a bitmap instead of a shape.
     */
    private static final String[] LABELS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", "Cancel" };

    private final PathLoader shapeLoader = new PathLoader("path/shape_path.txt");
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final boolean vibrateFeedback;
    private final Bitmap cancelBitmap;
    private DigitListener digitListener;
    private Path shapePath = new Path();
    private int shape;
    private int color = 0xffffffff;
    /**
     * cellSize is the side of a key's shape; slotSize is the 1.3 times larger grid pitch, which
     * leaves a gap around each key.
     */
    private float cellSize, slotSize;
    /**
     * Index in LABELS of the key being held, or -1; onDraw fills this key instead of outlining it.
     */
    private int pressedIndex = -1;
    /** Keys an entry takes (0: no limit) and the keys typed in the current entry. */
    protected int passwordDigit;
    private int typed;

    public LockNumberDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrateFeedback = new SettingsStore(context.getApplicationContext()).getBoolean("VIBRATE_FEEDBACK", false);
        cancelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clear);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
        // Runs here so the sizes and the path are set before the first measure or draw.
        setKeyScale(1.0f);
    }

    /** Sizes the keys: scale times the screen's keypad unit. */
    public void setKeyScale(float scale) {
        // With unitSize 100 and scale 1.2, cellSize is 120 and slotSize 156, so onMeasure gives
        // 468 by 624.
        cellSize = ScreenConfig.getInstance().unitSize * scale;
        slotSize = cellSize * 1.3f;
        // The path is built for a cellSize square at the origin, so it must be rebuilt whenever
        // the size changes.
        shapePath = shapeLoader.loadPath(getContext(), shape, (int) cellSize, (int) cellSize);
        textPaint.setTextSize(cellSize * 0.45f);
        // At least 2 px, so small keys keep a visible outline.
        shapePaint.setStrokeWidth(Math.max(2f, cellSize * 0.03f));
        // The measured size derives from slotSize.
        requestLayout();
        invalidate();
    }

    public void setDigitColor(int color) {
        this.color = color;
        // Only the Cancel bitmap uses this filter; SRC_IN keeps the bitmap's alpha and paints it
        // in color. Shapes and labels take color in onDraw.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    /** shape is the shape's number in path/shape_path.txt. */
    public void setDigitShape(int shape) {
        this.shape = shape;
        shapePath = shapeLoader.loadPath(getContext(), shape, (int) cellSize, (int) cellSize);
        invalidate();
    }

    public void setOnDigitListener(DigitListener listener) {
        this.digitListener = listener;
    }

    /** Starts a new entry and drops the pressed key. */
    public void clearInput() {
        typed = 0;
        pressedIndex = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the specs and always asks for exactly 3 by 4 slots.
        setMeasuredDimension((int) (slotSize * 3), (int) (slotSize * 4));
    }

    private int hitKey(float x, float y) {
        // The casts truncate toward zero, so x = -10 still gives column 0; the x < 0 test below is
        // what rejects it. With slotSize 156, a touch at (200, 500) gives column 1, row 3, index
        // 10, the "0" key.
        int column = (int) (x / slotSize);
        int row = (int) (y / slotSize);
        if (x < 0 || y < 0 || column > 2 || row > 3) {
            return -1;
        }
        int index = row * 3 + column;
        return LABELS[index] == null ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int index = hitKey(event.getX(), event.getY());
            boolean cancel = index == 11;
            // Once typed reaches passwordDigit, digits are ignored until the lift resets the
            // count, but Cancel still works. passwordDigit 0 means no limit.
            if (index == -1 || (!cancel && passwordDigit > 0 && typed >= passwordDigit)) {
                return true;
            }
            // Cancel lowers the count but never below 0, so Cancel on an empty entry leaves it at
            // 0.
            typed = cancel ? Math.max(0, typed - 1) : typed + 1;
            pressedIndex = index;
            if (vibrateFeedback) {
                // These flags skip the view's and the system's haptic settings, so only
                // VIBRATE_FEEDBACK decides.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            invalidate();
            if (digitListener != null) {
                // The listener gets "Cancel" for the Cancel key as well as digit labels.
                digitListener.onDigitInput(LABELS[index]);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The label is taken before pressedIndex is reset. After a press that was ignored the
            // label is null, so no onDigitCheck follows.
            String label = pressedIndex != -1 ? LABELS[pressedIndex] : null;
            pressedIndex = -1;
            // With passwordDigit 4, the fourth press makes typed 4 and this lift resets it to 0,
            // so the next press starts a new entry.
            if (passwordDigit > 0 && typed >= passwordDigit) {
                typed = 0;
            }
            invalidate();
            if (digitListener != null && label != null) {
                digitListener.onDigitCheck(label);
            }
            return true;
        default:
            // MOVE is consumed without change, so the pressed key stays lit while the finger
            // slides.
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the key in its slot: slotSize 156 and cellSize 120 give an offset of 18.
        float offset = (slotSize - cellSize) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this shift from the key's middle to the baseline centres the
        // glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i] == null) {
                continue;
            }
            float left = (i % 3) * slotSize + offset;
            float top = (i / 3) * slotSize + offset;
            // Cancel gets no outline; its bitmap fills the middle half of the cell.
            if (i == 11) {
                rect.set(left + cellSize * 0.25f, top + cellSize * 0.25f, left + cellSize * 0.75f,
                        top + cellSize * 0.75f);
                canvas.drawBitmap(cancelBitmap, null, rect, bitmapPaint);
                continue;
            }
            // The translate lets the same path and cellSize-relative text coordinates serve every
            // key; restore undoes it before the next key.
            canvas.save();
            canvas.translate(left, top);
            shapePaint.setColor(color);
            shapePaint.setStyle(i == pressedIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            // setColor resets alpha to the colour's own, so the alpha is set after it. The pressed
            // key is filled at 90 of 255, and the others are outlined opaque.
            shapePaint.setAlpha(i == pressedIndex ? 90 : 255);
            canvas.drawPath(shapePath, shapePaint);
            textPaint.setColor(color);
            canvas.drawText(LABELS[i], cellSize / 2, cellSize / 2 + baseline, textPaint);
            canvas.restore();
        }
    }
}
