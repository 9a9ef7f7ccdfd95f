/*
 * Draws a keypad of ten picture tiles labelled "0" to "9". Each tile is the user's picture,
 * clipped to a loaded path shape, with an optional border and digit, and the view reports which
 * tile is tapped. configure must run first: it places the tiles for style 3, 5 or 8, loads each
 * tile's source picture into normalBitmaps, loads the shape path and renders every tile into
 * selectedBitmaps through renderSelected. onDraw only draws those cached tiles through a per-tile
 * matrix, rebuilding any that are missing or recycled, and each setter re-renders through
 * refreshBitmaps. A touch down picks a tile by hit box, and the matching touch up passes its label
 * to the KeypadTileListener.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.PathLoader;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.slide.R;

import java.io.File;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class LockStylePictureShapeView extends View {
    private Context context;
    private Paint bitmapPaint;
    private Paint textPaint;

    private int itemWidth;
    private int itemHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Size of a tile's slot on screen; tiles are rendered at itemWidth by itemHeight and scaled
     * down to this size in onDraw.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * Only 3, 5 and 8 lay out positions and choose a picture path, so callers must pass one of
     * these.
     */
    private int styleType;
    private final Matrix matrix;
    /**
     * Index of the tile hit by the current touch, or -1 for none; notifySelected uses it to index
     * labels.
     */
    private int selectedIndex;
    private String[] labels;
    private int color;
    private boolean touchEnabled;
    /**
     * Share of the cell height that counts as a hit box, centred in the cell.
     */
    private float hitScale;
    private float textSize;
    private boolean showText;
    private boolean showBorder;
    /**
     * Extra scale applied in onDraw around each tile's centre, on top of the fit from item size to
     * cell size.
     */
    private float scale;
    private boolean vibrateOnTouch;
    private float strokeWidth;
    /**
     * Static, so failures of refreshBitmaps in every instance add to this one counter.
     */
    private static int retryCount = 0;

    private PathLoader shapeLoader;
    private ScreenConfig screenConfig;
    private Path shapePath;
    /**
     * Source pictures keyed by the label strings "0" to "9"; selectedBitmaps holds the rendered
     * tiles under the same keys.
     */
    private HashMap normalBitmaps;
    private HashMap selectedBitmaps;
    private Paint borderPaint;
    private int borderAlpha;
    private KeypadTileListener digitListener;
    /**
     * Filled by computePositions; hit boxes, invalidated regions and draw translations all treat
     * each point as the top-left corner of its cell.
     */
    private Point[] itemCenters;
    /**
     * ARGB_4444 above density 2 uses half the memory per pixel of ARGB_8888 for the ten rendered
     * tiles.
     */
    private Bitmap.Config bitmapConfig;
    /**
     * False while renderSelected builds a tile; onDraw does not draw until it is true again.
     */
    private boolean ready;
    private PaintFlagsDrawFilter drawFilter;
    private float textBaseline;
    private Handler handler = new ViewHandler(this);
    BitmapFactory.Options decodeOptions;

    public LockStylePictureShapeView(Context context) {
        this(context, null);
    }

    public LockStylePictureShapeView(Context context, AttributeSet attributes) {
        super(context, attributes);
        bitmapPaint = new Paint();
        textPaint = new Paint();

        matrix = new Matrix();
        selectedIndex = -1;
        labels = new String[10];
        touchEnabled = true;
        hitScale = 0.8f;
        textSize = 30.0f;
        scale = 1.0f;
        showText = false;
        showBorder = false;
        vibrateOnTouch = false;
        strokeWidth = 15.0f;
        normalBitmaps = new HashMap();
        selectedBitmaps = new HashMap();
        itemCenters = new Point[10];

        // The application context is used for settings, resources and picture paths.
        this.context = context.getApplicationContext();
        screenConfig = ScreenConfig.getInstance();

        SettingsStore config = new SettingsStore(this.context);
        // Read once here, so a later change to the setting only reaches a view built after it.
        vibrateOnTouch = config.getBoolean("VIBRATE_FEEDBACK", false);

        setClickable(true);

        // Init attribute
        textSize = this.context.getResources().getDimension(R.dimen.shape_digit_size);
        // Border width follows screen density: at density 3 it is 15 px.
        strokeWidth = screenConfig.density * 5;
        // All sizes derive from unitSize: with unitSize 100, tiles render at 150 by 150, cells are
        // 60 by 60, and the view measures 330 by 360.
        itemWidth = (int) (screenConfig.unitSize * 1.5f);
        itemHeight = itemWidth;
        cellWidth = screenConfig.unitSize * 3 / 5;
        cellHeight = cellWidth;
        viewWidth = (int) (cellWidth * 5.5f);
        viewHeight = (int) (cellWidth * 6.0f);
        color = Color.WHITE;
        showText = false;

        // Init paint.
        shapePath = new Path();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textBaseline = (fm.bottom - fm.ascent) / 2.0f - fm.bottom;// 计算文字基线偏移
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;// 设置解码为ARGB4444
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        // DST_OVER paints the border behind pixels already on the tile, so it shows only around
        // the clipped picture and never covers it.
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        borderPaint.setStrokeWidth(strokeWidth);
        // Turns on antialiasing and bitmap filtering for every draw on a canvas that uses this
        // filter.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        if (screenConfig.density > 2) {
            bitmapConfig = Bitmap.Config.ARGB_4444;
        } else {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // setShapePath asks this loader for a path sized to the tile.
        shapeLoader = new PathLoader("path/shape_path.txt");
    }

    /**
     * Order matters: positions, labels, source pictures, border paint and shape path must all be
     * set before refreshBitmaps renders, because renderSelected reads every one of them.
     */
    public void configure(int styleType, int shapeType, boolean textVisible, boolean borderVisible, int foregroundColor, int borderAlpha, float scale) {
        this.styleType = styleType;
        this.showText = textVisible;
        this.showBorder = borderVisible;
        this.borderAlpha = borderAlpha;
        this.scale = scale;
        computePositions();
        setColor(foregroundColor);
        fillLabels();
        loadNormalBitmaps();
        updateBorderPaint();
        setShapePath(shapeType);
        refreshBitmaps();
    }

    /**
     * Fills all ten points for styles 5, 3 and 8 through the matching ImageUtils layout; any other
     * style leaves the array as it was.
     */
    private void computePositions() {
        switch (styleType) {
            case 5:
                for (int i = 0; i < 10; i++) {
                    itemCenters[i] = ImageUtils.createPointStyle5(i, viewWidth, viewHeight, (int) cellWidth, (int) cellHeight);
                }
                break;
            case 3:
                for (int i = 0; i < 10; i++) {
                    itemCenters[i] = ImageUtils.createPointStyle3(i, viewWidth, viewHeight, (int) cellWidth, (int) cellHeight);
                }
                break;
            case 8:
                for (int i = 0; i < 10; i++) {
                    itemCenters[i] = ImageUtils.createPointStyle8(i, viewWidth, viewHeight, (int) cellWidth, (int) cellHeight);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the new path, then renders all ten tiles again with it.
     */
    public void changeShape(int shapeType) {
        setShapePath(shapeType);
        refreshBitmaps();
    }

    /**
     * Paint.setAlpha takes 0 to 255; the border is baked into each tile, so every tile is rendered
     * again.
     */
    public void setBorderAlph(int alpha) {
        this.borderAlpha = alpha;
        updateBorderPaint();
        refreshBitmaps();
    }

    public void setBorderVisible(boolean visibility) {
        this.showBorder = visibility;
        refreshBitmaps();
    }

    public void setTextVisible(boolean visibility) {
        this.showText = visibility;
        refreshBitmaps();
    }

    public void setPaintColor(int foregroundColor) {
        setColor(foregroundColor);
        refreshBitmaps();
    }

    public void setColor(int color) {
        this.color = color;
        textPaint.setColor(this.color);
        updateBorderPaint();
    }

    /**
     * Only redraws, because scale is applied by the matrix in onDraw and not baked into the tiles.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    private void updateBorderPaint() {
        borderPaint.setColor(this.color);
        borderPaint.setAlpha(borderAlpha);
    }

    /**
     * The rewound path is replaced by a new one from the loader, sized itemWidth by itemHeight.
     */
    private void setShapePath(int shapeType) {
        shapePath.rewind();
        shapePath = shapeLoader.loadPath(getContext(), shapeType, itemWidth, itemHeight);
    }

    /**
     * Loads the source picture for each label; after an OutOfMemoryError the placeholder is stored
     * instead, and any other exception leaves that label's entry as it was.
     */
    private void loadNormalBitmaps() {
        Bitmap bitmap = null;
        for (int i = 0; i < 10; i++) {
            try {
                try {
                    bitmap = loadBitmapFile(String.valueOf(i));
                    normalBitmaps.put(String.valueOf(i), bitmap);
                } catch (Exception e) {
                    // Ignored
                } catch (OutOfMemoryError e) {
                    bitmap = defaultBitmap();
                    normalBitmaps.put(String.valueOf(i), bitmap);
                }
            } catch (Exception | OutOfMemoryError e) {
                // Ignored
            }
        }
    }

    /**
     * Below API 19 the placeholder is decoded with decodeOptions, as ARGB_4444.
     */
    private Bitmap defaultBitmap() {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= 19) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_add);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_add, decodeOptions);
        }
        return bitmap;
    }

    /**
     * Picks the picture path for the current style; when no file exists there, the placeholder is
     * returned.
     */
    private Bitmap loadBitmapFile(String label) {
        String filePath = "";
        switch (styleType) {
            case 5:
                filePath = ImageUtils.getStyleFivePicturePath(context, label);
                break;
            case 3:
                filePath = ImageUtils.getStyleThreePicturePath(context, label);
                break;
            case 8:
                filePath = ImageUtils.getStyleEightPicturePath(context, label);
                break;
        }
        Bitmap b;
        if (new File(filePath).exists()) {
            b = BitmapFactory.decodeFile(filePath);
        } else {
            b = defaultBitmap();
        }
        return b;
    }

    /**
     * Replaces one tile after its picture changes: frees the old source and rendered bitmaps,
     * loads the new source, renders the tile and redraws. bitmapLabel must be "0" to "9", because
     * Integer.valueOf turns it into the tile index.
     */
    public void refreshDigit(String bitmapLabel) {
        Bitmap normalBitmap = (Bitmap) normalBitmaps.get(bitmapLabel);
        try {
            recycleBitmap(normalBitmap);
            normalBitmap = loadBitmapFile(bitmapLabel);
            normalBitmaps.put(bitmapLabel, normalBitmap);
            Bitmap selectedBitmap = (Bitmap) selectedBitmaps.get(bitmapLabel);
            recycleBitmap(selectedBitmap);
            try {
                renderSelected(Integer.valueOf(bitmapLabel).intValue());
                invalidate();
            } catch (Exception e) {
                // A failed render posts message 1 to the handler after 100 ms.
                handler.sendEmptyMessageDelayed(1, 100L);
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the placeholder is stored under the label; drawItem
            // renders again any tile whose rendered bitmap is recycled.
            try {
                normalBitmap = defaultBitmap();
                normalBitmaps.put(String.valueOf(bitmapLabel), normalBitmap);
                invalidate();
            } catch (OutOfMemoryError e1) {
                // Ignored
            } catch (Exception e2) {
                // Ignored
            }
        } catch (Exception e) {
            return;
        }
    }

    public void setOnLDigitListener(KeypadTileListener listener) {
        this.digitListener = listener;
    }

    /**
     * Called only from handleTouchUp, which first checks that selectedIndex is not -1.
     */
    private void notifySelected() {
        if (digitListener != null) {
            digitListener.onDigit(labels[selectedIndex]);
        }
    }

    public void clearSelection() {
        selectedIndex = -1;
        invalidate();
    }

    private void fillLabels() {
        for (int i = 0; i < 10; i++) {
            labels[i] = String.valueOf(i);
        }
    }

    /**
     * Ignores the parent's measure specs; the size is fixed by unitSize in the constructor.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Stores the hit in selectedIndex. The haptic flags bypass the view and system haptic
     * settings, so the vibration preference alone decides.
     */
    private int pickDigit(float x, float y) {
        int i = findHitIndex(x, y);
        if (i != -1) {
            selectedIndex = i;
            if (vibrateOnTouch) {
                performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            return selectedIndex;
        } else {
            return -1;
        }
    }

    /**
     * The hit box is a square of side cellHeight times hitScale, inset by margin from the point.
     * With cellHeight 60 and hitScale 0.8 the side is 48 and the margin 6, so a tile at (100, 200)
     * takes x in (106, 154) and y in (206, 254), bounds excluded. The loop does not stop at a hit,
     * so where boxes overlap the higher index wins.
     */
    private int findHitIndex(float x, float y) {
        float contentSize = cellHeight * hitScale;
        float margin = (cellHeight - contentSize) / 2;

        int hitIndex = -1;
        for (int i = 0; i < 10; i++) {
            Point point = itemCenters[i];
            if ((x > point.x + margin) &&
                    (x < point.x + margin + contentSize) &&
                    (y > point.y + margin) &&
                    (y < point.y + margin + contentSize)) {
                hitIndex = i;
            }
        }
        return hitIndex;
    }

    /**
     * Returns false while touch is off or the view is disabled. Of the other actions only down, up
     * and cancel are consumed; any other action returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!touchEnabled || !isEnabled()) {
            return false;
        }
        boolean processed = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(motionEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
                clearSelection();
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    /**
     * Reports the tile chosen on touch down; the up position is not checked again.
     */
    private void handleTouchUp(MotionEvent motionEvent) {
        if (selectedIndex != -1) {
            notifySelected();
            invalidate();
        }
    }

    /**
     * Redraws only the hit cell, from its point to the point plus the cell size.
     */
    private void handleTouchDown(MotionEvent motionEvent) {
        clearSelection();
        // To deal with down event.
        int i = pickDigit(motionEvent.getX(), motionEvent.getY());
        if (i != -1) {
            float left = itemCenters[i].x;
            float top = itemCenters[i].y;
            float right = left + cellWidth;
            float bottom = top + cellHeight;
            invalidate((int) left, (int) top, (int) right, (int) bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ready is false while a tile is being built. Drawing polls every 100 ms until it is done.
        if (!ready) {
            postInvalidateDelayed(100L);
            return;
        }
        canvas.setDrawFilter(drawFilter);
        bitmapPaint.reset();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setXfermode(null);
        // With item 150, cell 60 and scale 1, scaleX is 0.4 and dispX is -45. Pixel 0 of the tile
        // maps to -75, then -30, then 45, then point plus 0; pixel 150 maps to point plus 60. So
        // the tile fills its cell and shrinks or grows about its centre.
        float matrixW = (1.0f * cellWidth) / (1.0f * itemWidth);
        float scaleX = scale * matrixW;
        float matrixH = (1.0f * cellHeight) / (1.0f * itemHeight);
        float scaleY = scale * matrixH;
        int dispX = (int) ((cellWidth - itemWidth) / 2.0f);
        int dispY = (int) ((cellHeight - itemHeight) / 2.0f);
        for (int i = 0; i < 10; i++) {
            // The matrix is rebuilt for each tile before drawItem, which draws with it.
            matrix.setTranslate(itemCenters[i].x + dispX, itemCenters[i].y + dispY);
            matrix.preTranslate(itemWidth / 2, itemHeight / 2);
            matrix.preScale(scaleX, scaleY);
            matrix.preTranslate(-itemWidth / 2, -itemHeight / 2);
            drawItem(canvas, itemCenters[i], labels[i], i);
        }
    }

    /**
     * A tile that is missing or recycled is rendered again before it is drawn and skipped if still
     * unavailable; exceptions are swallowed so the other tiles still draw.
     */
    private void drawItem(Canvas canvas, Point position, String label, int labelIndex) {
        try {
            Bitmap selectedBitmap = (Bitmap) selectedBitmaps.get(label);
            if (selectedBitmap == null || (selectedBitmap != null && selectedBitmap.isRecycled())) {
                // Render this item again before drawing it.
                renderSelected(labelIndex);
                selectedBitmap = (Bitmap) selectedBitmaps.get(label);
                if (selectedBitmap == null || (selectedBitmap != null && selectedBitmap.isRecycled())) {
                    return;
                }
            }
            canvas.drawBitmap(selectedBitmap, matrix, bitmapPaint);
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Recycles and re-renders all ten tiles.
     */
    public void refreshBitmaps() {
        try {
            for (int i = 0; i < 10; i++) {
                Bitmap selectedBitmap = (Bitmap) selectedBitmaps.get(String.valueOf(i));
                if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                    selectedBitmap.recycle();
                }
                renderSelected(i);
            }
            invalidate();
        } catch (Exception e) {
            // Each failure raises the shared counter. Up to 10 it posts message 1 after 50 ms; the
            // 11th failure resets the counter to 0 and posts nothing.
            retryCount++;
            if (retryCount <= 10) {
                handler.sendEmptyMessageDelayed(1, 50L);
            } else {
                retryCount = 0;
            }
        }
    }

    /**
     * Builds one tile. The picture is fitted to the item size and clamped as a shader inside the
     * path. Then the border goes under it and the label on top. After an OutOfMemoryError the map
     * keeps its old entry, and drawItem renders that tile again on a later draw.
     */
    private void renderSelected(int labelIndex) {
        try {
            // Cleared during the build, so onDraw keeps polling instead of drawing a half-made
            // tile.
            ready = false;
            int width = itemWidth;
            int height = itemHeight;
            Bitmap normalBitmap = (Bitmap) normalBitmaps.get(String.valueOf(labelIndex));
            Bitmap croppedBitmap = BitmapFitter.fit(normalBitmap, width, height);
            Bitmap selectedBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            Canvas selectedCanvas = new Canvas(selectedBitmap);
            selectedCanvas.setDrawFilter(drawFilter);
            PathShape shape = new PathShape(shapePath, width, height);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            BitmapShader shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            drawable.getPaint().setShader(shader);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(selectedCanvas);
            if (showBorder) {
                selectedCanvas.drawPath(shapePath, borderPaint);
            }
            if (showText) {
                // Both coordinates use itemWidth because tiles are square, and textBaseline shifts
                // the baseline so the digit is centred vertically.
                float x = itemWidth / 2;
                float y = itemWidth / 2;
                selectedCanvas.drawText(labels[labelIndex], x, y + textBaseline, textPaint);
            }
            // The fitted bitmap is freed once the shader has drawn it into the tile.
            recycleBitmap(croppedBitmap);
            selectedBitmaps.put(String.valueOf(labelIndex), selectedBitmap);
            ready = true;
        } catch (OutOfMemoryError e) {
            // Restored even on failure, so onDraw stops waiting.
            ready = true;
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Frees every source and rendered bitmap and empties both maps; configure fills them again.
     */
    public void releaseBitmaps() {
        try {
            for (int i = 0; i < 10; i++) {
                Bitmap normalBitmap = (Bitmap) normalBitmaps.get(String.valueOf(i));
                if (normalBitmap != null && !normalBitmap.isRecycled()) {
                    normalBitmap.recycle();
                }
                Bitmap selectedBitmap = (Bitmap) selectedBitmaps.get(String.valueOf(i));
                if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                    selectedBitmap.recycle();
                }
            }
            normalBitmaps.clear();
            selectedBitmaps.clear();
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Writes each rendered tile to a file whose name is the style's prefix plus the tile index.
     */
    public void saveMasks() {
        String maskPrefix = "";
        switch (styleType) {
            case 5:
                maskPrefix = "lnin_mask_";
                break;
            case 3:
                maskPrefix = "pnin_mask_";
                break;
            case 8:
                maskPrefix = "cnin_mask_";
                break;
            default:
                break;
        }
        for (int i = 0; i < 10; i++) {
            Bitmap selectedBitmap = (Bitmap) selectedBitmaps.get(String.valueOf(i));
            ImageUtils.saveBitmap(ImageUtils.getFilePath(context, maskPrefix + i + ".jpg"), selectedBitmap, Bitmap.CompressFormat.PNG);
        }
    }
}
