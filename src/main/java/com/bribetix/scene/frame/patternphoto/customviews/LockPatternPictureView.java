/*
 * Draws a three-by-three grid of pictures and turns a finger drag across it into an ordered
 * pattern of cells, which it reports to listeners. A touch down resets the pattern. Each move adds
 * every newly hit cell, first adding any cell that was jumped over in a straight line. Lifting or
 * cancelling reports the finished list. Touch handling and onDraw share the cell list, the pressed
 * and drawn flag grids, the last touch position and the cell positions from onMeasure.
 * setScaleAndFade must run before any picture can appear, because it fills the labels that key the
 * picture cache and loads the pictures.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockPatternPictureView extends View {
    private Context appContext;
    /**
     * Supplies the item size and spacing that onMeasure turns into the cell size.
     */
    private ScreenConfig screenConfig;
    private PreferenceStore prefs;
    private Paint bitmapPaint;
    private Paint linePaint;
    private PatternListener patternListener;
    private DigitPressedListener digitPressedListener;
    private DigitDrawListener digitDrawListener;
    /**
     * Selected cells in the order they joined; a cell appears at most once because hitCell rejects
     * cells already marked in pressed.
     */
    private ArrayList<PatternPoint> cells;
    /**
     * pressed[row][column] is true while that cell is part of the current pattern; hitCell and
     * onDraw both read it.
     */
    private boolean[][] pressed;
    /**
     * drawn[row][column] is set when a cell joins and cleared once onDigitPressed has fired for
     * it, so each joined cell is reported to the digit listener only once.
     */
    private boolean[][] drawn;
    /**
     * Holds the picture cache keys "0" to "8" (row * 3 + column), which match the keys loadBitmaps
     * stores under.
     */
    private String[][] labels;
    /**
     * Top-left corners of the nine cells in row-major order, set in onMeasure; row lookups read
     * index row * 3 and column lookups read the first row.
     */
    private Point[] points;
    /**
     * Last touch position in view coordinates, starting at -1; onDraw ends the in-progress line
     * segment here.
     */
    private float lastX;
    private float lastY;

    private PictureDisplayMode displayMode;
    /**
     * Gates onTouchEvent; while false every touch is refused.
     */
    private boolean enabled;
    private boolean stealth;
    private boolean vibrateFeedback;

    /**
     * True from the first hit cell of a gesture until the finger lifts; it enables the trailing
     * line to the finger and the dirty-area tracking in handleMove.
     */
    private boolean inProgress;
    /**
     * Alpha of the pattern line, 0-255.
     */
    private static final int lineAlpha = 128;
    /**
     * Fraction of a cell, per axis, that counts as a hit; 0.8 leaves a dead band of 10% of the
     * cell on each side.
     */
    private float hitRatio;
    /**
     * Multiplies the grid size in onMeasure; bitmapScale separately scales the pictures inside
     * each cell.
     */
    private float scale;
    private float cellWidth, cellHeight;
    private float bitmapScale;
    private boolean fadeBitmaps;
    /**
     * Size of the picture loaded for the first cell; every cell is centered and scaled as if its
     * picture had this size.
     */
    private int bitmapWidth, bitmapHeight;
    private int lineColor, errorColor;
    private HashMap bitmapCache;
    /**
     * Height of the four-cell square from the last onMeasure, without the extra half cell added to
     * the measured height.
     */
    public int height;

    public LockPatternPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressed = new boolean[3][3];
        drawn = new boolean[3][3];
        labels = new String[3][3];
        bitmapPaint = new Paint();
        linePaint = new Paint();
        cells = new ArrayList<PatternPoint>(9);
        points = new Point[9];
        lastX = -1;
        lastY = -1;
        displayMode = PictureDisplayMode.Correct;
        enabled = true;
        stealth = false;
        vibrateFeedback = false;
        inProgress = false;
        lineWidthRatio = 0.1f;
        hitRatio = 0.8f;
        path = new Path();
        dirtyRect = new Rect();
        invalidateRect = new Rect();
        matrix = new Matrix();
        scale = 1;
        bitmapScale = 1;
        fadeBitmaps = false;
        bitmapCache = new HashMap();

        setWillNotDraw(false);
        appContext = context.getApplicationContext();
        screenConfig = ScreenConfig.getInstance();
        prefs = new PreferenceStore(LockerApplication.getInstance());

        SettingsStore settingsStore = new SettingsStore(appContext);

        // Read once at construction; it decides whether a joining cell triggers haptic feedback.
        vibrateFeedback = settingsStore.getBoolean("VIBRATE_FEEDBACK",
                false);
        setClickable(true);

        // The line color comes from a stored preference and falls back to the color resource.
        lineColor = prefs.getInt("PLUGIN_CALENDAR_COLOR",
                context.getResources().getColor(R.color.plugin_calendar_color));
        errorColor = context.getResources().getColor(
                android.R.color.holo_red_dark);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(lineColor);
        linePaint.setAlpha(lineAlpha);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public LockPatternPictureView(Context context) {
        this(context, null);
    }

    /**
     * Labels the cells and decodes all nine pictures before repainting, so nothing can be drawn
     * until this has been called; the new scale is only read by onMeasure.
     */
    public void setScaleAndFade(float scale, float bitmapScale,
                                boolean fadeBitmaps) {
        this.scale = scale;
        this.bitmapScale = bitmapScale;
        this.fadeBitmaps = fadeBitmaps;

        fillLabels();
        loadBitmaps();

        invalidate();
    }

    private void fillLabels() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // For example, row 2, column 1 gives label "7".
                int value = i * 3 + j;
                labels[i][j] = String.valueOf(value);
            }
        }
    }

    /**
     * Decodes one picture per cell and caches it under "0" to "8", while the stored file names use
     * 1 to 9.
     */
    private void loadBitmaps() {
        try {
            for (int i = 0; i < 9; i++) {
                // Cell i shows the shaped tile "i + 1" the style editor saved, else the picture
                // picked for it. If neither file exists, a placeholder resource is used.
                String addressName = ImageUtils.getPinMaskPath(appContext,
                        String.valueOf(i + 1));
                File address = new File(addressName);
                Bitmap nextBitmap = null;

                if (address.exists()) {
                    nextBitmap = BitmapFactory.decodeFile(addressName);
                } else {
                    String pinPicturePath = ImageUtils.getPinPicturePath(appContext,
                            String.valueOf(i + 1));
                    File pinPictureFile = new File(pinPicturePath);

                    if (pinPictureFile.exists()) {
                        nextBitmap = BitmapFactory.decodeFile(pinPicturePath);
                    } else {
                        nextBitmap = BitmapFactory.decodeResource(
                                getResources(), R.drawable.picture_add);
                    }
                }

                // Only the first cell's picture sets the size used to lay out all nine; if it
                // fails to decode, the earlier size stays.
                if (i == 0 && nextBitmap != null) {
                    bitmapWidth = nextBitmap.getWidth();
                    bitmapHeight = nextBitmap.getHeight();
                }

                bitmapCache.put(String.valueOf(i), nextBitmap);
            }
        } catch (OutOfMemoryError e) {
            // stop loading further pictures when memory runs out
        }
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.stealth = inStealthMode;
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    /**
     * Once this listener is set, drawCell stops drawing pictures itself and hands each cell to the
     * draw listener instead.
     */
    public void setOnLDigitPressed(DigitPressedListener digitPressedListener) {
        this.digitPressedListener = digitPressedListener;
    }

    public void setOnLDigitFirstDraw(DigitDrawListener digitDrawListener) {
        this.digitDrawListener = digitDrawListener;
    }

    /**
     * Wrong shows joined cells unchecked and the line in errorColor; the next touch down resets
     * the mode to Correct.
     */
    public void setDisplayMode(PictureDisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Fires for every cell that joins, including one filled in because it was jumped over, and
     * passes the live list.
     */
    private void notifyCellAdded() {
        if (patternListener != null) {
            patternListener.onPatternCellAdded(cells);
        }
    }

    private void notifyPatternStarted() {
        if (patternListener != null) {
            patternListener.onPatternStart();
        }
    }

    /**
     * Fires on finger up or cancel with the finished list.
     */
    private void notifyPatternChanged() {
        if (patternListener != null) {
            patternListener.onPatternDetected(cells);
        }
    }

    /**
     * Fires when a touch down misses every cell.
     */
    private void notifyPatternCleared() {
        if (patternListener != null) {
            patternListener.onPatternCleared();
        }
    }

    /**
     * Clears the cells, the flags and the display mode without notifying the pattern listener.
     */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        cells.clear();
        clearFlags();
        displayMode = PictureDisplayMode.Correct;
        invalidate();
    }

    private void clearFlags() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                pressed[i][j] = false;
                drawn[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height per cell are computed identically, which lets cellCenterX offset by
        // half the height. Example: itemSize 60, itemSpacing 20 and scale 1 give 80-pixel cells.
        cellWidth = (screenConfig.itemSize + screenConfig.itemSpacing) * scale;
        cellHeight = (screenConfig.itemSize + screenConfig.itemSpacing) * scale;

        // In that example the view measures 320 wide and 320 + 40 = 360 tall; only the measured
        // height gets the extra half cell.
        int width = (int) (cellWidth * 4);
        int height = (int) (cellHeight * 4);

        setMeasuredDimension(width, (int) (height + cellHeight / 2));

        // Positions come from ImageUtils for numbers 1 to 9 and are stored at index number - 1.
        for (int number = 1; number < 10; number++) {
            points[number - 1] = ImageUtils.getCellPosition(number, width, height,
                    (int) cellWidth, (int) cellHeight);
        }

        this.height = height;
    }

    /**
     * Returns the newly hit cell or null, and as a side effect adds it to the pattern, first
     * adding any cell it jumped over.
     */
    private PatternPoint detectCell(float x, float y) {
        PatternPoint diffCell = null;
        PatternPoint cell = hitCell(x, y);

        if (cell != null) {
            if (!cells.isEmpty()) {
                PatternPoint lastCell = cells.get(cells.size() - 1);

                // differenceX holds the row change and differenceY the column change.
                int differenceX = cell.row - lastCell.row;
                int differenceY = cell.column - lastCell.column;

                // the cell skipped over between the last cell and this one
                diffCell = PatternPoint.of(
                        Math.abs(differenceX) == 2 && Math.abs(differenceY) != 1
                                ? lastCell.row + (differenceX > 0 ? 1 : -1)
                                : lastCell.row,
                        Math.abs(differenceY) == 2 && Math.abs(differenceX) != 1
                                ? lastCell.column + (differenceY > 0 ? 1 : -1)
                                : lastCell.column);
            }

            // add the skipped cell first if it isn't selected yet
            if (diffCell != null) {
                // From (0,0) to (2,2) this gives (1,1), and from (0,0) to (0,2) it gives (0,1). An
                // adjacent step, or a knight move such as (0,0) to (2,1), yields the last cell
                // itself, which is already pressed and so is not added again.
                if (!pressed[diffCell.row][diffCell.column]) {
                    addCell(diffCell);
                }
            }

            addCell(cell);
            // The flags ignore the view and system haptic settings, so the stored app setting
            // alone decides.
            if (vibrateFeedback) {
                performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        }

        return cell;
    }

    private void addCell(PatternPoint cell) {
        // Flags are set before the listener runs, so hitCell already treats the cell as taken.
        pressed[cell.getRow()][cell.getColumn()] = true;
        drawn[cell.getRow()][cell.getColumn()] = true;
        cells.add(cell);

        notifyCellAdded();
    }

    /**
     * Returns null when the point falls outside every hit band or on a cell already in the
     * pattern, so re-crossing a cell adds nothing.
     */
    private PatternPoint hitCell(float x, float y) {
        int row = hitRow(y);
        int column = hitColumn(x);

        if (row < 0 || column < 0 || pressed[row][column]) {
            return null;
        }

        return PatternPoint.of(row, column);
    }

    /**
     * Checks the first cell of each row. With cellHeight 80 the band is 64 tall and starts 8 below
     * the row top, so y from top+8 to top+72 hits.
     */
    private int hitRow(float y) {
        float squareHeight = cellHeight * hitRatio;
        float hitSize = (cellHeight - squareHeight) / 2;

        for (int row = 0; row < 3; row++) {
            float top = points[row * 3].y + hitSize;

            if (y >= top && y <= top + squareHeight) {
                return row;
            }
        }

        return -1;
    }

    /**
     * Takes column positions from the first-row cells and adds the left padding before testing
     * each band.
     */
    private int hitColumn(float x) {
        float squareWidth = cellWidth * hitRatio;
        float hitSize = (cellWidth - squareWidth) / 2;

        float currentPosition = getPaddingLeft() + hitSize;

        for (int column = 0; column < 3; column++) {
            float left = points[column].x + currentPosition;

            if (x >= left && x <= left + squareWidth) {
                return column;
            }
        }

        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture, so the view receives no further events of it.
        if (!enabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a cancelled gesture still reports its cells as a
            // detected pattern.
            case MotionEvent.ACTION_CANCEL:
                handleUp(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    /**
     * Sets the stroke width to cellWidth * lineWidthRatio * 0.5, which is 4 pixels for an 80-pixel
     * cell.
     */
    private float lineWidthRatio;
    /**
     * Reused by onDraw and rewound at the start of each frame.
     */
    private final Path path;
    /**
     * Holds the area invalidated last time, so the next partial redraw also repaints where the
     * line used to be.
     */
    private final Rect dirtyRect;
    /**
     * Grows by union with the areas touched during moves.
     */
    private final Rect invalidateRect;
    private final Matrix matrix;

    /**
     * Replays every batched historical sample before the current one, so a fast drag still tests
     * the points between events.
     */
    private void handleMove(MotionEvent event) {
        final int historySize = event.getHistorySize();

        // Add touch event history
        boolean needsRedraw = false;

        for (int index = 0; index < historySize + 1; index++) {
            float historicalX = (index < historySize) ? event.getHistoricalX(index)
                    : event.getX();
            float historicalY = (index < historySize) ? event.getHistoricalY(index)
                    : event.getY();

            PatternPoint hitCell = detectCell(historicalX, historicalY);
            // Handle pressing at the beginning
            if (hitCell != null && cells.size() == 1) {
                inProgress = true;
                notifyPatternStarted();
            }

            // radius equals the line stroke width and pads the line's box; wideRadius and
            // tallRadius are half the scaled picture, for example 40 for an 80-pixel cell at
            // bitmapScale 1.
            float radius = (cellWidth * lineWidthRatio * 0.5f);
            float wideRadius = cellWidth * bitmapScale * 0.5f;
            float tallRadius = cellHeight * bitmapScale * 0.5f;

            // Compares against the previous event's final position, because lastX and lastY are
            // only updated after the loop.
            if (Math.abs(historicalX - lastX) > 0
                    || Math.abs(historicalY - lastY) > 0) {
                needsRedraw = true;
            }

            // The invalidate rect contains the updated area since last draw
            if (inProgress && !cells.isEmpty()) {

                PatternPoint lastCell = cells.get(cells.size() - 1);
                float lastCellCenterX = cellCenterX(lastCell.column);
                float lastCellCenterY = cellCenterY(lastCell.row);

                // Bounding box of the segment from the last cell's center to the sample, widened
                // by radius.
                float left = Math.min(lastCellCenterX, historicalX) - radius;
                float right = Math.max(lastCellCenterX, historicalX) + radius;
                float top = Math.min(lastCellCenterY, historicalY) - radius;
                float bottom = Math.max(lastCellCenterY, historicalY) + radius;

                // A newly hit cell widens the box to cover its picture, so its changed look is
                // repainted.
                if (hitCell != null) {
                    float cellCenterX = cellCenterX(hitCell.column);
                    float cellCenterY = cellCenterY(hitCell.row);

                    left = Math.min(cellCenterX - wideRadius, left);
                    right = Math.max(cellCenterX + wideRadius, right);
                    top = Math.min(cellCenterY - tallRadius, top);
                    bottom = Math.max(cellCenterY + tallRadius, bottom);
                }

                invalidateRect.union(Math.round(left), Math.round(top),
                        Math.round(right), Math.round(bottom));
            }
        }

        lastX = event.getX();
        lastY = event.getY();

        if (needsRedraw) {
            // Invalidate between the pattern rect
            dirtyRect.union(invalidateRect);
            // Repaints the union of the previous and current areas, then keeps the current one for
            // the next event.
            invalidate(dirtyRect);
            dirtyRect.set(invalidateRect);
        }

    }

    /**
     * With no cells (a down that missed and moves that never hit), nothing is reported here, since
     * the clear was already reported on down.
     */
    private void handleUp(MotionEvent event) {
        if (!cells.isEmpty()) {
            inProgress = false;
            notifyPatternChanged();
            invalidate();
        }
    }

    private void handleDown(MotionEvent event) {
        // Every touch down begins a fresh pattern and drops any previous one, including a Wrong
        // display.
        resetPattern();

        float x = event.getX();
        float y = event.getY();
        PatternPoint hitCell = detectCell(x, y);

        if (hitCell != null) {
            inProgress = true;
            displayMode = PictureDisplayMode.Correct;
            notifyPatternStarted();
        } else {
            inProgress = false;
            notifyPatternCleared();
        }

        // Repaints only the square of the first hit cell.
        if (hitCell != null) {
            final float startX = cellCenterX(hitCell.column);
            final float startY = cellCenterY(hitCell.row);

            float widthOffset = cellWidth / 2f;
            float heightOffset = cellHeight / 2f;

            invalidate((int) (startX - widthOffset),
                    (int) (startY - heightOffset),
                    (int) (startX + widthOffset),
                    (int) (startY + heightOffset));
        }

        lastX = x;
        lastY = y;
    }

    /**
     * With points[column].x at 40, no padding and 80-pixel cells, the center x is 80.
     */
    private float cellCenterX(int column) {
        return getPaddingLeft() + points[column].x + cellHeight / 2f;
    }

    /**
     * Uses the first cell of the row plus the top padding.
     */
    private float cellCenterY(int row) {
        return getPaddingTop() + points[row * 3].y + cellHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions during drawing are swallowed, so a failing cell leaves the frame partly drawn
        // instead of crashing.
        try {
            final List<PatternPoint> pattern = cells;
            final int count = pattern.size();
            final boolean[][] drawLookup = pressed;

            final float cellWidth = this.cellWidth;
            final float cellHeight = this.cellHeight;

            final float lineWidth = cellWidth * lineWidthRatio * 0.5f;
            linePaint.setStrokeWidth(lineWidth);

            final Path currentPath = path;
            currentPath.rewind();

            // draw the cell pictures
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    final Point point = points[i * 3 + j];

                    // Draws each cell as checked or not according to its pressed flag.
                    drawCell(canvas, point.x, point.y, drawLookup[i][j], labels[i][j], i, j);
                }
            }

            // The PATTERN_LINE preference can turn the line off; it defaults to on.
            final boolean drawPath = prefs.getBoolean("PATTERN_LINE", true);

            // Saves the filter flag here and restores it after the line drawing.
            boolean wasFilterBitmap = (bitmapPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
            bitmapPaint.setFilterBitmap(true);

            // draw the lines between the points
            if (drawPath) {
                if (displayMode == PictureDisplayMode.Wrong) {
                    linePaint.setColor(errorColor);
                } else {
                    linePaint.setColor(lineColor);
                }
                boolean anyCircles = false;
                float lastX = 0f;
                float lastY = 0f;

                for (int i = 0; i < count; i++) {
                    PatternPoint cell = pattern.get(i);

                    // only draw the cell if it's the path of a drawn cell
                    if (!drawLookup[cell.row][cell.column]) {
                        // Stops at the first listed cell whose pressed flag is off.
                        break;
                    }

                    anyCircles = true;

                    float centerX = cellCenterX(cell.column);
                    float centerY = cellCenterY(cell.row);

                    // The first cell only records a start point. The path is not rewound between
                    // segments, so each drawPath strokes every segment so far.
                    if (i != 0) {
                        currentPath.moveTo(lastX, lastY);
                        currentPath.lineTo(centerX, centerY);

                        // add the path to draw to the canvas
                        canvas.drawPath(currentPath, linePaint);
                    }

                    lastX = centerX;
                    lastY = centerY;
                }

                // add last in progress section
                if (anyCircles && inProgress) {
                    // Draws the trailing segment from the last joined cell's center to the finger,
                    // only while the gesture is live.
                    currentPath.rewind();
                    currentPath.moveTo(lastX, lastY);
                    currentPath.lineTo(this.lastX, this.lastY);

                    // add the path to draw to the canvas
                    canvas.drawPath(currentPath, linePaint);
                }
            }
            bitmapPaint.setFilterBitmap(wasFilterBitmap);
        } catch (Exception ex) {

        }
    }

    private void drawCell(Canvas canvas, int left, int top, boolean partOfPattern, String label, int row, int column) {
        try {
            Bitmap currentBitmap = (Bitmap) bitmapCache.get(label);
            boolean isChecked;

            if (!partOfPattern) {
                isChecked = false;
            } else if (displayMode == PictureDisplayMode.Wrong) {
                isChecked = false;
            } else if (displayMode == PictureDisplayMode.Correct
                    || displayMode == PictureDisplayMode.Animate) {
                isChecked = true;
            } else {
                // Thrown inside the try, so an unknown mode leaves the cell undrawn.
                throw new IllegalStateException("unknown display mode "
                        + displayMode);
            }

            int realWidth = bitmapWidth;
            int realHeight = bitmapHeight;

            float wrapperWidth = cellWidth;
            float wrapperHeight = cellHeight;

            // Centers the picture in the cell; with an 80-pixel cell and a 160-pixel picture, xPos
            // is -40.
            int xPos = (int) ((wrapperWidth - realWidth) / 2);
            int yPos = (int) ((wrapperHeight - realHeight) / 2);

            float newWidthScale = 0.9f * (wrapperWidth / realWidth * bitmapScale);
            float newHeightScale = wrapperHeight / realHeight * bitmapScale * 0.9f;

            // Pre-operations apply to the picture first: shift its center to the origin, scale,
            // shift back, then move it into place. In the example, the scale 0.45 gives a 72-pixel
            // picture whose center lands at left + 40, the middle of the cell.
            matrix.setTranslate(left + xPos, top + yPos);
            matrix.preTranslate((realWidth / 2), (realHeight / 2));
            matrix.preScale(newWidthScale, newHeightScale);
            matrix.preTranslate(-(realWidth / 2), -(realHeight / 2));

            if (digitPressedListener == null) {

                // Alpha only changes when fadeBitmaps is on; otherwise the paint keeps its current
                // alpha.
                if (fadeBitmaps) {
                    if (isChecked) {
                        bitmapPaint.setAlpha(150);
                    } else {
                        bitmapPaint.setAlpha(255);
                    }
                }

                canvas.drawBitmap(currentBitmap, matrix, bitmapPaint);
            } else {
                // On every draw, the listener gets the cell index 0 to 8, the unscaled position,
                // the picture size and both scale factors.
                if (digitDrawListener != null)
                    digitDrawListener.onDigitDraw(row * 3 + column, left + xPos,
                            top + yPos, realWidth, realHeight, newWidthScale,
                            newHeightScale, currentBitmap);
                // Reports each joined cell once and clears its drawn flag; in Wrong mode isChecked
                // is false, so no report is made.
                if (isChecked && drawn[row][column]
                        && digitPressedListener != null) {
                    drawn[row][column] = false;
                    digitPressedListener.onDigitPressed(row * 3 + column);

                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Only repaints; the new scale is used at the next measure pass.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

}
