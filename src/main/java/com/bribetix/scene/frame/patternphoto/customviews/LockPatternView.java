/*
 * Draws a 3x3 grid of dot bitmaps and builds a pattern from a finger's drag. configure picks the
 * dot bitmaps from PreferenceStore and sets the scale. onMeasure computes the cell size and each
 * cell's top-left corner in points, which hitCell, the centre helpers and onDraw all read. Nothing
 * can therefore be hit or drawn before the first measure. cells holds the order and pressed the
 * membership; addCell adds to both and clearPattern empties both. Touch events start, extend and
 * finish the pattern and report each step to the PatternListener, while DisplayMode only changes
 * how the result is drawn.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern pad. Dots are the chosen pattern style (PATTERN_STYLE_ID and
 * PATTERN_STYLE_PRESSED_ID drawables) or, without one or for the custom pattern, the shaped dot files; cells joined by a
 * drag are reported to the PatternListener, with a skipped middle cell added on the way.
 */
public class LockPatternView extends View {
    private final PreferenceStore prefs;
    private final ScreenConfig screenConfig;
    private final boolean vibrateFeedback;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Listeners receive this list itself, not a copy, so clearPattern also empties what they were
     * given.
     */
    private final ArrayList<PatternPoint> cells = new ArrayList<PatternPoint>(9);
    /**
     * pressed[row][column] mirrors cells for a direct membership test, so a cell is never taken
     * twice.
     */
    private final boolean[][] pressed = new boolean[3][3];
    /**
     * Top-left corner of each cell, indexed row * 3 + column; null until onMeasure runs.
     */
    private final Point[] points = new Point[9];
    private final RectF dotRect = new RectF();
    private PatternListener patternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private Bitmap normalBitmap, pressedBitmap;
    private boolean lockScreen;
    /**
     * True once a drag has taken its first cell; onDraw then draws a trailing line to lastX,
     * lastY.
     */
    private boolean inProgress;
    private float scale = 1.0f;
    private float cellSize;
    private float lastX, lastY;
    private int lineColor, errorColor;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = new PreferenceStore(context.getApplicationContext());
        screenConfig = ScreenConfig.getInstance();
        vibrateFeedback = new SettingsStore(context.getApplicationContext()).getBoolean("VIBRATE_FEEDBACK", false);
        // The line colour is read once here, so a later change of PLUGIN_CALENDAR_COLOR needs a
        // new view.
        lineColor = prefs.getInt("PLUGIN_CALENDAR_COLOR", getResources().getColor(R.color.plugin_calendar_color));
        errorColor = getResources().getColor(android.R.color.holo_red_dark);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAlpha(128);
        setClickable(true);
    }

    public LockPatternView(Context context) {
        this(context, null);
    }

    /**
     * On the lock screen the line is shown only when PATTERN_LINE is on; in the app it is always
     * shown. scale sizes the cells.
     */
    public void configure(boolean lockScreen, float scale) {
        this.lockScreen = lockScreen;
        this.scale = scale;
        int normalId = prefs.getInt("PATTERN_STYLE_ID", -1);
        int pressedId = prefs.getInt("PATTERN_STYLE_PRESSED_ID", -1);
        // The custom pattern (source PATTERN_CUSTOM_IMAGE) always draws the user's dot files.
        if (normalId > 0 && pressedId > 0 && "PATTERN_IN_APP".equals(prefs.getString("LOCK_PATTERN_SOURCE", "PATTERN_IN_APP"))) {
            normalBitmap = BitmapFactory.decodeResource(getResources(), normalId);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), pressedId);
        } else {
            normalBitmap = BitmapFactory.decodeFile(ImageUtils.getPointNormalPath(getContext()));
            pressedBitmap = BitmapFactory.decodeFile(ImageUtils.getPointPressedPath(getContext()));
        }
        // decodeFile or decodeResource yields null when there is no usable image, and the bundled
        // dots then stand in for each bitmap separately.
        if (normalBitmap == null) {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ptnormal);
        }
        if (pressedBitmap == null) {
            pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ptpressed);
        }
        // scale feeds cellSize in onMeasure, so a new layout pass is needed.
        requestLayout();
        invalidate();
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        cells.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                pressed[i][j] = false;
            }
        }
        // Also drops a Wrong display, so the red pattern of a failed try disappears.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three cells with a quarter cell around and between them, as the picture pattern.
        cellSize = (screenConfig.itemSize + screenConfig.itemSpacing) * scale;
        int side = (int) (cellSize * 4);
        for (int number = 1; number < 10; number++) {
            points[number - 1] = ImageUtils.getCellPosition(number, side, side, (int) cellSize, (int) cellSize);
        }
        // The specs are ignored; the view is always a square of four cells.
        setMeasuredDimension(side, side);
    }

    /** The cell whose middle 80% holds x, y and that is not in the pattern yet, or null. */
    private PatternPoint hitCell(float x, float y) {
        // With cellSize 100, only the inner 80 by 80 of a cell counts, so a drag grazing a corner
        // passes by without taking the cell.
        float margin = cellSize * 0.1f;
        for (int i = 0; i < 9; i++) {
            Point p = points[i];
            if (p != null && x >= p.x + margin && x <= p.x + cellSize - margin
                    && y >= p.y + margin && y <= p.y + cellSize - margin && !pressed[i / 3][i % 3]) {
                return PatternPoint.of(i / 3, i % 3);
            }
        }
        return null;
    }

    private PatternPoint detectCell(float x, float y) {
        PatternPoint cell = hitCell(x, y);
        if (cell == null) {
            return null;
        }
        if (!cells.isEmpty()) {
            // A straight jump over one cell (row, column or diagonal) takes the middle cell too.
            PatternPoint last = cells.get(cells.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // Each step must be 0 or 2 on both axes; last is pressed and cell is not, so both are
            // never 0. (0,0) to (2,2) takes (1,1), and (0,0) to (0,2) takes (0,1). (0,0) to (1,2)
            // takes nothing.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                PatternPoint middle = PatternPoint.of(last.row + dr / 2, last.column + dc / 2);
                if (!pressed[middle.row][middle.column]) {
                    // The middle is added before the end cell, so the order follows the path and
                    // the listener hears each one.
                    addCell(middle);
                }
            }
        }
        addCell(cell);
        // Vibrates once per detected cell, even when a middle cell was added with it.
        if (vibrateFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(PatternPoint cell) {
        pressed[cell.row][cell.column] = true;
        cells.add(cell);
        if (patternListener != null) {
            patternListener.onPatternCellAdded(cells);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each new touch starts from an empty, Correct pattern.
            clearPattern();
            // A touch that misses every cell reports onPatternCleared. The drag can still start
            // the pattern later through moveTo.
            if (detectCell(x, y) != null) {
                inProgress = true;
                if (patternListener != null) {
                    patternListener.onPatternStart();
                }
            } else {
                inProgress = false;
                if (patternListener != null) {
                    patternListener.onPatternCleared();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Points batched between MOVE events are checked in order, so a fast swipe still takes
            // the cells it crossed.
            for (int i = 0; i < event.getHistorySize(); i++) {
                moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            moveTo(x, y);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            inProgress = false;
            // Even a single-cell pattern is reported; an empty one is not.
            if (!cells.isEmpty() && patternListener != null) {
                patternListener.onPatternDetected(cells);
            }
            break;
        default:
            // Other actions are not consumed and leave lastX, lastY unchanged.
            return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void moveTo(float x, float y) {
        // size 1 after a hit means this move took the first cell, after a DOWN that missed, so the
        // start is reported here.
        if (detectCell(x, y) != null && cells.size() == 1) {
            inProgress = true;
            if (patternListener != null) {
                patternListener.onPatternStart();
            }
        }
    }

    private float centerX(PatternPoint cell) {
        return points[cell.row * 3 + cell.column].x + cellSize / 2;
    }

    private float centerY(PatternPoint cell) {
        return points[cell.row * 3 + cell.column].y + cellSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until configure has set the bitmaps and onMeasure the positions.
        if (normalBitmap == null || points[0] == null) {
            return;
        }
        boolean wrong = displayMode == DisplayMode.Wrong;
        // Dots take 60% of a cell; the pattern's own dots are the pressed image unless wrong.
        float inset = cellSize * 0.2f;
        for (int i = 0; i < 9; i++) {
            dotRect.set(points[i].x + inset, points[i].y + inset, points[i].x + cellSize - inset,
                    points[i].y + cellSize - inset);
            // In Wrong mode every dot shows the normal image and only the red line marks the
            // pattern.
            boolean on = pressed[i / 3][i % 3] && !wrong;
            canvas.drawBitmap(on ? pressedBitmap : normalBitmap, null, dotRect, bitmapPaint);
        }
        // PATTERN_LINE is read on each draw and hides the line only on the lock screen.
        if (cells.isEmpty() || (lockScreen && !prefs.getBoolean("PATTERN_LINE", true))) {
            return;
        }
        linePaint.setColor(wrong ? errorColor : lineColor);
        // setColor just replaced the alpha with the colour's own, so it is set again.
        linePaint.setAlpha(128);
        linePaint.setStrokeWidth(cellSize * 0.05f);
        List<PatternPoint> pattern = cells;
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), linePaint);
        }
        // The loose segment from the last cell to the finger shows only while dragging; after the
        // lift the line ends at the last cell.
        if (inProgress) {
            PatternPoint last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), lastX, lastY, linePaint);
        }
    }
}
