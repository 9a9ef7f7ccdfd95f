/*
 * Draws a keypad of eleven picture cells, the digits 0 to 9 plus a Cancel cell, and turns touches
 * on them into picture input events. configure stores the style, scale, hit scale, tint and
 * dimming flag, then reloadBitmaps fills the cell positions, labels and a bitmap cache keyed by
 * label. A touch down selects and reports the cell under the finger. A move reports each new digit
 * cell reached while fewer than four entries are counted. Up or cancel clears the selection and
 * asks the listener to check the entry. passwordLength tracks the entry count between 0 and 4, and
 * onDraw paints every cell or hands its geometry to the draw and press listeners.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.slide.R;

import java.io.File;
import java.util.HashMap;

public class LockPictureView extends View {
    /**
     * Supplies unitSize, the base length that computeLayout multiplies by scale to get the cell
     * side.
     */
    private ScreenConfig screenInfo;
    /**
     * Chooses the cell layout and the picture files; computeLayout and loadPictures act only for
     * the values 3, 5 and 8.
     */
    private int style;
    /**
     * When true and no press listener is set, drawPicture draws the selected cell at alpha 150 and
     * every other cell at 255.
     */
    private boolean dimOthers;
    private float cellWidth, cellHeight;
    private int bitmapWidth, bitmapHeight;
    private int viewWidth, viewHeight;
    private int tint = 0xff555555;

    private PictureInputListener pictureListener;
    private DigitPressedListener pressListener;
    private DigitDrawListener drawListener;

    private static final int PICTURE_ADD = R.drawable.picture_add;
    private Context context;

    private float hitRatio = 0.8f;
    private float hitScale = 1.0f;
    private float scale = 1.0f;

    private Paint paint = new Paint();
    /**
     * Top-left corner of each cell, indexed like labels, with index 10 for Cancel.
     */
    private Point[] points;
    private final Matrix drawMatrix = new Matrix();

    /**
     * -1 means no cell is selected; onDraw uses this to pass selected to drawPicture.
     */
    private int selectedIndex = -1;
    /**
     * Last cell reported in the gesture; onMove reports a cell only when it differs from this
     * value.
     */
    private int pressedIndex = -1;
    private int passwordDigit;
    /**
     * Count of entries so far, kept between 0 and 4 by notifyPicked.
     */
    private int passwordLength = 0;

    /**
     * Digit strings at 0 to 9 and "Cancel" at 10; the same strings are the keys of bitmapCache.
     */
    private String[] labels = new String[11];
    private boolean touchEnabled = true;
    private boolean vibrateFeedback = false;
    /**
     * When false, drawPicture skips the Cancel cell.
     */
    private boolean showCancel = true;

    private HashMap<String, Bitmap> bitmapCache;

    public LockPictureView(Context context) {
        this(context, null);
    }

    public LockPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapCache = new HashMap<String, Bitmap>();
        this.points = new Point[11];
        this.context = context.getApplicationContext();
        screenInfo = ScreenConfig.getInstance();
        // The vibration setting is read once here, so later changes reach only views built
        // afterwards.
        vibrateFeedback = new SettingsStore(this.context).getBoolean(
                "VIBRATE_FEEDBACK", false);
        setClickable(true);
    }

    /**
     * Must run before the view is drawn or touched: until then points and bitmapCache have no
     * entries, and drawPicture throws inside onDraw's catch.
     */
    public void configure(int style, float scale, float hitScale, int tint,
            boolean dimOthers) {
        this.style = style;
        this.hitScale = hitScale;
        this.tint = tint;
        this.scale = scale;
        this.dimOthers = dimOthers;
        reloadBitmaps();
    }

    /**
     * applyColorFilter runs before the Cancel copy so the tint on paint is baked into that copy.
     * onDraw resets paint on every draw, which clears the filter, so the Cancel cell is the only
     * tinted one.
     */
    private void reloadBitmaps() {
        computeLayout();
        applyColorFilter();
        initLabels();
        loadPictures();
        try {
            Bitmap clear = BitmapFactory.decodeResource(getResources(),
                    R.drawable.clear);
            Bitmap cancel = Bitmap.createBitmap(clear.getWidth(),
                    clear.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(cancel);
            canvas.drawBitmap(clear, 0, 0, paint);
            clear.recycle();
            bitmapCache.put("Cancel", cancel);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            try {
                bitmapCache.put("Cancel",
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.clear));
            } catch (OutOfMemoryError ee) {
            }
        }
        invalidate();
    }

    /**
     * Cells are square, with side screenInfo.unitSize * scale. The view is 5.5 cells wide and 6 tall,
     * so unitSize 100 at scale 1 gives 100 px cells and a 550 x 600 view.
     */
    private void computeLayout() {

        cellWidth = screenInfo.unitSize * scale;
        cellHeight = cellWidth;
        viewWidth = (int) (cellWidth * 5.5f);
        viewHeight = (int) (cellWidth * 6.0f);
        // Any other style leaves points as they were.
        switch (style) {
        case 5:
            for (int i = 0; i <= 10; i++) {
                points[i] = ImageUtils.createPointStyle5(i, viewWidth,
                        viewHeight,
                        (int) cellWidth, (int) cellHeight);
            }
            break;
        case 8:
            for (int i = 0; i <= 10; i++) {
                points[i] = ImageUtils.createPointStyle8(i, viewWidth,
                        viewHeight,
                        (int) cellWidth, (int) cellHeight);
            }
            break;
        case 3:
            for (int i = 0; i <= 10; i++) {
                points[i] = ImageUtils.createPointStyle3(i, viewWidth,
                        viewHeight,
                        (int) cellWidth, (int) cellHeight);
            }
            break;
        }
    }

    // Scales each channel relative to the light base color 0xfff0f0f0.
    public void applyColorFilter() {
        // A 4x5 colour matrix, row by row, with only the diagonal set, so each channel is
        // multiplied by its ratio and nothing is added. For example, tint 0xff555555 gives red,
        // green and blue factors of 85/240, about 0.354, and an alpha factor of 255/255 = 1.
        float[] sourceMatrix = new float[] {
                (float) Color.red(tint) / Color.red(0xfff0f0f0), 0, 0, 0, 0, 0,
                (float) Color.green(tint) / Color.green(0xfff0f0f0), 0, 0, 0, 0,
                0,
                (float) Color.blue(tint) / Color.blue(0xfff0f0f0), 0, 0, 0, 0,
                0,
                (float) Color.alpha(tint) / Color.alpha(0xfff0f0f0), 0
        };
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
                sourceMatrix);
        paint.setColorFilter(colorFilter);
    }

    /**
     * Each digit tries the shaped tile the style editor saved, then the picture picked for it,
     * then the PICTURE_ADD resource. An exception leaves that digit's entry as it was. A file that
     * cannot be decoded, or running out of memory, caches PICTURE_ADD.
     */
    private void loadPictures() {
        // Covers only the ten digits; the Cancel bitmap is added by reloadBitmaps.
        for (int i = 0; i < 10; i++) {
            String path = "";
            try {
                switch (style) {
                case 5:
                    path = ImageUtils.getStyleFiveMaskPath(context, String.valueOf(i));
                    break;
                case 8:
                    path = ImageUtils.getStyleEightMaskPath(context, String.valueOf(i));
                    break;
                case 3:
                    path = ImageUtils.getStyleThreeMaskPath(context, String.valueOf(i));
                    break;
                }
                File file = new File(path);
                Bitmap bitmap;
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                } else {
                    switch (style) {
                    case 5:
                        path = ImageUtils.getStyleFivePicturePath(context,
                                String.valueOf(i));
                        break;
                    case 8:
                        path = ImageUtils.getStyleEightPicturePath(context,
                                String.valueOf(i));
                        break;
                    case 3:
                        path = ImageUtils.getStyleThreePicturePath(context,
                                String.valueOf(i));
                        break;
                    }
                    if (new File(path).exists()) {
                        bitmap = BitmapFactory.decodeFile(path);
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                PICTURE_ADD);
                    }
                }
                // decodeFile returns null for a file it cannot decode, so PICTURE_ADD is used
                // instead.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), PICTURE_ADD);
                }
                bitmapCache.put(String.valueOf(i), bitmap);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                try {
                    bitmapCache.put(String.valueOf(i), BitmapFactory
                            .decodeResource(getResources(), PICTURE_ADD));
                } catch (Exception ee) {
                } catch (OutOfMemoryError eee) {
                }
            }
        }
    }

    public void setOnPictureListener(PictureInputListener listener) {
        this.pictureListener = listener;
    }

    public void setOnPicturePressed(DigitPressedListener listener) {
        this.pressListener = listener;
    }

    public void setOnPictureFirstDraw(DigitDrawListener listener) {
        this.drawListener = listener;
    }

    /**
     * Cancel lowers the count and anything else raises it, clamped to 0..4. For example, a fifth
     * digit leaves the count at 4, and Cancel at 0 leaves it at 0. The listener then receives the
     * label.
     */
    private void notifyPicked() {
        final String label = labels[selectedIndex];
        if ("Cancel".equals(label)) {
            passwordLength = (passwordLength > 0) ? passwordLength - 1 : 0;
        } else {
            passwordLength = (passwordLength < 4) ? passwordLength + 1 : 4;
        }
        if (null != pictureListener) {
            pictureListener.onPictureInput(label);
        }
    }

    /**
     * This runs only from onRelease, after clearSelection. Taking the count modulo 4 turns a full
     * entry of 4 into 0 and keeps shorter counts.
     */
    private void notifyReleased() {
        passwordLength = passwordLength % 4;
        if (null != pictureListener) {
            pictureListener.onPictureCheck();
        }
    }

    /**
     * Resets only selectedIndex; pressedIndex and passwordLength keep their values.
     */
    public void clearSelection() {
        selectedIndex = -1;
        invalidate();
    }

    private void initLabels() {
        for (int i = 0; i < 10; i++) {
            labels[i] = String.valueOf(i);
        }
        labels[10] = "Cancel";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the view always asks for the size computed from
        // the current scale.
        computeLayout();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int hitTest(float x, float y) {
        int hit = -1;
        // The touch area is a square of side hitRatio * cellHeight * hitScale, centred in the
        // cell. For example, a 100 px cell at hitScale 1 gives an 80 px square that starts 10 px
        // in, so x must lie strictly between cell.x + 10 and cell.x + 90. When squares overlap,
        // the last matching index wins.
        final float adjustment = hitRatio * cellHeight * hitScale;
        float adjustY = (cellHeight - adjustment) / 2;
        for (int i = 0; i < points.length; i++) {
            Point cell;
            cell = points[i];
            if (x > (cell.x + adjustY)
                    && x < ((cell.x + adjustY) + adjustment)
                    && y > ((cell.y + adjustY))
                    && y < ((cell.y + adjustY) + adjustment)) {
                hit = i;
            }
        }
        return hit;
    }

    /**
     * A miss returns -1 and keeps the earlier selectedIndex.
     */
    private int selectAt(float x, float y) {
        final int hit = hitTest(x, y);
        if (hit != -1) {
            selectedIndex = hit;
            return selectedIndex;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
        if ((!touchEnabled) || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            onDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
            onMove(event);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            onRelease();
            break;
        // ACTION_OUTSIDE falls through to default and returns false.
        case MotionEvent.ACTION_OUTSIDE:

        default:
            return false;
        }

        return true;
    }

    /**
     * The selection is cleared before notifyReleased, so the listener's check runs with no cell
     * selected.
     */
    private void onRelease() {
        clearSelection();
        notifyReleased();
    }

    /**
     * A down on Cancel is reported and lowers the count, unlike onMove, which passes over Cancel.
     * The down also starts a new gesture's pressedIndex.
     */
    private void onDown(MotionEvent event) {
        clearSelection();
        int index = selectAt(event.getX(), event.getY());
        if (index != -1) {
            pressedIndex = index;
            float prevX = points[index].x;
            float prevY = points[index].y;
            notifyPicked();
            invalidate((int) prevX, (int) prevY,
                    (int) (prevX + cellWidth), (int) (prevY + cellHeight));
            if (vibrateFeedback) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING |
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        }
    }

    /**
     * Moves are ignored for input once four entries are counted, though selectAt still updates
     * selectedIndex. Reaching Cancel sets pressedIndex without reporting anything, so sliding back
     * to the previous digit reports that digit again.
     */
    private void onMove(MotionEvent event) {
        float prevX = 0;
        float prevY = 0;
        int index = selectAt(event.getX(), event.getY());
        if (passwordLength < 4) {
            if (index != -1) {
                if (pressedIndex != index) {
                    if (pressedIndex != -1) {
                        prevX = points[pressedIndex].x;
                        prevY = points[pressedIndex].y;
                    }
                    pressedIndex = index;
                    final String label = labels[index];
                    if (label.equals("Cancel")) {
                        return;
                    }
                    float cellX = points[index].x;
                    float cellY = points[index].y;
                    // Redraws one rectangle that covers the previous and new cells, plus half a
                    // cell of margin on each side. For example, with 100 px cells, a previous cell
                    // at (100,0) and a new one at (200,100) give the rectangle 50,-50 to 350,250.
                    // When there is no previous cell, prevX and prevY stay 0, so the rectangle
                    // reaches the origin.
                    invalidate(
                            (int) (Math.min(prevX, cellX) - (cellWidth * 0.5f)),
                            (int) (Math.min(prevY, cellY) - (cellHeight * 0.5f)),
                            (int) (Math.max(prevX, cellX) + cellWidth * 1.5f),
                            (int) (Math.max(prevY, cellY) + cellHeight * 1.5f));
                    notifyPicked();
                    if (vibrateFeedback) {
                        performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                        |
                                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Resetting clears the colour filter and any alpha left from the previous draw before
            // the cells are painted.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            for (int i = 0; i < 11; i++) {
                if (selectedIndex == i) {
                    drawPicture(canvas, points[i], true, labels[i], i);
                } else {
                    drawPicture(canvas, points[i], false, labels[i], i);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * selected marks the selected cell. Without pressListener the bitmap is drawn here. With one,
     * the geometry goes to drawListener and the selected index to pressListener on every draw.
     */
    private void drawPicture(Canvas canvas, Point cell, boolean selected,
            String label, int index) {
        if ("Cancel".equals(label) && !showCancel) {
            return;
        }
        // The bitmap's top-left is placed so that it is centred in the cell, and then it is scaled
        // about its own centre. For example, a 120 px bitmap in a 100 px cell at scale 1 and
        // hitScale 1 gives topLeftX = -10 and scaleX = 100/120, so the drawn image is 100 px wide
        // and fills the cell.
        Bitmap bitmap = bitmapCache.get(label);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        final int topLeftX = (int) ((cellWidth - bitmapWidth) / 2.0f);
        final int topLeftY = (int) ((cellHeight - bitmapHeight) / 2.0f);
        // The scale is capped by both the fit-to-cell ratio and scale before hitScale is applied.
        float scaleX = Math.min(cellWidth / bitmapWidth, scale)
                * hitScale;
        float scaleY = Math.min(cellHeight / bitmapHeight, scale)
                * hitScale;
        drawMatrix.setTranslate(cell.x + topLeftX, cell.y + topLeftY);
        drawMatrix.preTranslate(bitmapWidth / 2, bitmapHeight / 2);
        drawMatrix.preScale(scaleX, scaleY);
        drawMatrix.preTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
        if (pressListener == null) {
            // When dimOthers is false, alpha stays at the value left by paint.reset in onDraw.
            if (dimOthers) {
                if (selected) {
                    paint.setAlpha(150);
                } else {
                    paint.setAlpha(255);
                }
            }
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        } else {
            // This path draws nothing itself. drawListener receives the unscaled top-left, the
            // bitmap size and the scale factors, and pressListener is called for the selected cell
            // on every draw.
            if (null != drawListener) {
                drawListener.onDigitDraw(index, topLeftX + cell.x, topLeftY
                        + cell.y, bitmapWidth, bitmapHeight, scaleX, scaleY,
                        bitmap);
            }
            if (selected) {
                if (null != pressListener) {
                    pressListener.onDigitPressed(index);
                }
            }
        }
    }

    /**
     * Only redraws. drawPicture picks up the new scale cap at once, but cell positions and the
     * view size change only at the next measure.
     */
    public void setScale(final float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setPasswordDigit(int digit) {
        this.passwordDigit = digit;
    }

}
