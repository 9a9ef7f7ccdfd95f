/*
 * Shows nine shape-clipped picture tiles keyed "1".."9" and reports which one the user taps. Each
 * picture comes from a saved file or, failing that, a placeholder. It is rendered once into an
 * item-sized mask and drawn scaled to 1.1 times its cell. configureAndLoad loads the pictures and
 * renders every mask; the setters change one input and call refreshAll to rebuild them all. On
 * touch, a press hit-tests a centred area of each cell and stores the digit, a release passes that
 * digit's label to the listener, and a cancel clears it.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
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

public class LockStylePPictureShapeView extends View {
    private Context context;
    private int viewWidth;
    private int viewHeight;
    private Matrix matrix = new Matrix();
    private Paint bitmapPaint;
    private int color;
    private Paint borderPaint;
    private PaintFlagsDrawFilter drawFilter;
    private Path shapePath;
    /**
     * Holds the digit 1..9 under the last press, or -1 when none is selected.
     */
    private int selectedIndex = -1;
    private String[] labels = new String[9];
    /**
     * Same role as in the grid view: while false, onDraw only schedules another draw in 100 ms;
     * renderPicture sets it.
     */
    private boolean prepared;
    private float cellWidth;
    private float cellHeight;
    private boolean touchEnabled = true;
    /**
     * Only the centred 60% of a cell, in each direction, counts as a hit.
     */
    private float hitScale = 0.6f;
    private PatternTileListener listener;
    private float scale = 1; // the scale of digit
    private ScreenConfig screenMetrics;
    private boolean showBorder = false;
    private float strokeWidth = 10;
    /**
     * Keyed by the strings "1".."9", not by ints; maskBitmaps holds the rendered tile for the same
     * key.
     */
    private HashMap pictureBitmaps = new HashMap();
    private HashMap maskBitmaps = new HashMap();
    private int borderAlpha;
    /**
     * Index is digit - 1.
     */
    private Point[] positions = new Point[9]; // coordinates' mapping
    private Handler handler = new PShapeHandler(this);
    private static int errorCount = 0;
    /**
     * Read once in the constructor, so later changes to the setting are not seen by this view.
     */
    private boolean hapticFeedback = false;
    private int itemWidth;
    private int itemHeight;
    private PathLoader shapeSource;
    BitmapFactory.Options decodeOptions;
    private Bitmap.Config bitmapConfig;

    public LockStylePPictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        screenMetrics = ScreenConfig.getInstance();
        hapticFeedback = new SettingsStore(this.context).getBoolean("VIBRATE_FEEDBACK", false);
        setClickable(true);
        color = 0xffffffff;
        itemWidth = (int) (screenMetrics.unitSize * 1.5f);
        itemHeight  = itemWidth;
        strokeWidth = screenMetrics.density * 5;
        cellWidth = screenMetrics.unitSize * 3 / 5;
        cellHeight = cellWidth;
        // Example: unitSize 100 gives 60 px cells and a 330 by 300 view. onMeasure reports 330
        // high once the half cell is added.
        viewWidth = (int) (cellWidth * 5.5f);
        viewHeight = (int) (5*cellHeight);
        for(int i=1; i<10; i++) {
            // getPinPosition takes the digit 1..9, and the result is stored at index digit - 1.
            positions[i-1] = ImageUtils.getPinPosition(i, viewWidth, viewHeight, (int)cellWidth, (int)cellHeight);
        }
        shapePath = new Path();
        bitmapPaint = new Paint();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        // DST_OVER paints the stroke only where the mask is transparent, so it never covers the
        // picture.
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        borderPaint.setStrokeWidth(strokeWidth);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        decodeOptions = new BitmapFactory.Options();
        // Used only for the placeholder below KitKat, decoding it at two bytes per pixel.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // On screens denser than 2, masks use 4444, two bytes per pixel against four for 8888.
        bitmapConfig = (screenMetrics.density > 2) ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
        shapeSource = new PathLoader("path/shape_path.txt");
    }

    public LockStylePPictureShapeView(Context context) {
        this(context, null);
    }

    /**
     * Sets up the VIEW.
     *
     * @param selectedIndex  unused.
     * @param shape          the shape of grid.
     * @param showNumber     unused.
     * @param showBorder     whether draw border or not.
     * @param borderColor    the color of border
     * @param alphaTolerance the alpha of border.
     * @param scale          the scale of PShapeView.
     */
    public void configureAndLoad(int selectedIndex, int shape, boolean showNumber, boolean showBorder, int borderColor, int alphaTolerance, float scale) {
        this.showBorder = showBorder;
        this.color = borderColor;
        this.borderAlpha = alphaTolerance;
        this.scale = scale;
        // Border paint, labels, pictures and shape must all be in place before refreshAll renders
        // the masks.
        updateBorderPaint();
        fillLabels();
        loadPictures();
        setShapePath(shape);
        refreshAll();
    }

    /**
     * Set the shape of grid of PShapeView.
     */
    public void changeShape(int shape) {
        // Each setter here rebuilds all nine masks, because shape, border and colour are baked
        // into them.
        setShapePath(shape);
        refreshAll();
    }

    /**
     * Change border's alpha of PShapeView.
     */
    public void setBorderAlph(int alpha){
        borderAlpha = alpha;
        updateBorderPaint();
        refreshAll();
    }

    /**
     * Shows/Hide border of PShapeView.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        refreshAll();
    }

    /**
     * Change color of PShapeView.
     */
    public void changeColor(int color) {
        this.color = color;
        updateBorderPaint();
        refreshAll();
    }

    /**
     * Change the scale of the PShapeView.
     */
    public void setScale(float scale){
        // Only redraws, since scale is applied per draw in onDraw.
        this.scale = scale;
        invalidate();
    }

    private void updateBorderPaint() {
        // setColor resets the alpha to the colour's own, so borderAlpha must follow it.
        borderPaint.setColor(color);
        borderPaint.setAlpha(borderAlpha);
    }

    private void setShapePath(int shape){
        shapePath.rewind();
        // The path is sized to the item, the same space as each mask bitmap.
        shapePath = shapeSource.loadPath(getContext(), shape, itemWidth, itemHeight);
    }

    /**
     * load pictures from local.
     */
    private void loadPictures(){
        // Tiles 1..9 get the saved picture if its file exists, else the placeholder. After an
        // OutOfMemoryError the placeholder is tried once more; another failure leaves that tile
        // unset.
        for (int i=1;i<10;i++) {
            try {
                Bitmap pictureBitmap = null;
                String path = ImageUtils.getPinPicturePath(context, String.valueOf(i));
                if (new File(path).exists()) {
                    pictureBitmap = BitmapFactory.decodeFile(path);
                } else {
                    pictureBitmap = loadPlaceholder();
                }
                pictureBitmaps.put(String.valueOf(i), pictureBitmap);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                try {
                    Bitmap pictureBitmap = loadPlaceholder();
                    pictureBitmaps.put(String.valueOf(i), pictureBitmap);
                } catch (Exception e1) {
                } catch (OutOfMemoryError e1) {
                }
            }
        }
    }

    private Bitmap loadPlaceholder(){
        // Below KitKat the placeholder is decoded with decodeOptions, at 4444.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.picture_add);
        } else {
            return BitmapFactory.decodeResource(getResources(), R.drawable.picture_add, decodeOptions);
        }
    }

    /**
     * reload all IMGV.
     */
    public void refreshAll(){
        // An exception from renderPicture stops the loop and posts message 1 after 100 ms. Masks
        // already recycled but not rebuilt are then rendered by drawItem.
        try {
            Bitmap tempBitmap=null;
            for (int i=1; i<10; i++) {
                tempBitmap = (Bitmap) maskBitmaps.get(String.valueOf(i));
                if (tempBitmap!=null && !tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
                renderPicture(i);
            }
            invalidate();
        } catch (Exception e) {
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    private void renderPicture(int i) {
        try {
            // If rendering runs out of memory, drawing goes on without this mask and drawItem
            // tries it again on a later draw.
            prepared = (false);
            int maskWidth = itemWidth;
            int maskHeight = itemHeight;

            Bitmap croppedBitmap  = (Bitmap) pictureBitmaps.get(String.valueOf(i));
            croppedBitmap = BitmapFitter.fit(croppedBitmap, maskWidth, maskHeight);
            Bitmap outBitmap = Bitmap.createBitmap(maskWidth, maskHeight, bitmapConfig);
            Canvas outCanvas = new Canvas(outBitmap);
            outCanvas.setDrawFilter(drawFilter);

            // The path's own size matches the bounds, so it is drawn unscaled. The shader fills it
            // with the fitted picture, clamping at the edges.
            ShapeDrawable mDrawable = new ShapeDrawable(new PathShape(shapePath, maskWidth, maskHeight));
            BitmapShader shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mDrawable.getPaint().setShader(shader);
            mDrawable.setBounds(0, 0, maskWidth, maskHeight);
            mDrawable.draw(outCanvas);
            if (showBorder) {
                // Drawn after the fill, so that DST_OVER puts the stroke behind it.
                outCanvas.drawPath(shapePath, borderPaint);
            }
            recycleBitmap(croppedBitmap);
            // Replaces the entry; each caller has either recycled the old mask or found it
            // missing.
            maskBitmaps.put(String.valueOf(i), outBitmap);
            prepared = true;
        } catch (OutOfMemoryError e) {
            prepared = true;
        }
    }

    /**
     * reload one picture.
     * @param strIndex
     */
    public void reloadPicture(String strIndex){
        // Acts only when the picture file exists; otherwise the tile keeps its current picture and
        // mask. strIndex must be one of the keys "1".."9".
        Bitmap loadBitmap;
        Bitmap pictureBitmap = (Bitmap) pictureBitmaps.get(strIndex);
        try {
            String path = ImageUtils.getPinPicturePath(context, strIndex);
            if (new File(path).exists()) {
                recycleBitmap(pictureBitmap);
                loadBitmap = BitmapFactory.decodeFile(path);
                pictureBitmaps.put(strIndex, loadBitmap);
                Bitmap maskBitmap = (Bitmap)maskBitmaps.get(strIndex);
                recycleBitmap(maskBitmap);
                try {
                    // A non-numeric strIndex throws NumberFormatException here, which posts
                    // message 1 after 100 ms.
                    renderPicture(Integer.valueOf(strIndex).intValue());
                    invalidate();
                } catch (Exception e) {
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Reached when decoding runs out of memory after the old picture was recycled but
            // before the mask was. The placeholder is stored so the next render has a picture.
            try {
                loadBitmap = loadPlaceholder();
                pictureBitmaps.put(String.valueOf(strIndex), loadBitmap);
                invalidate();
            } catch (Exception e1) {
            } catch (OutOfMemoryError e1) {
            }
        }
    }

    public void setOnLDigitListener(PatternTileListener listener) {
        this.listener = listener;
    }

    /**
     * notify the listener that a digit has been selected.
     */
    private void notifySelected() {
        if (listener != null) {
            // selectedIndex is 1..9 here, so tile 5 reports labels[4], "5".
            listener.onDigitSelected(labels[selectedIndex-1]);
        }
    }

    /**
     * Clears the selection.
     */
    public void clearSelection() {
        // Invalidates the whole view.
        selectedIndex = -1;
        invalidate();
    }

    private void fillLabels(){
        for (int i = 1; i<10; i++) {
            labels[i-1] = String.valueOf(i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Ignores the parent's specs and adds half a cell of height, e.g. 300 + 30.
        setMeasuredDimension(viewWidth, (int)(viewHeight+cellHeight/2));
    }

    private int selectAt(float x, float y) {
        int selected = -1;
        int i = hitTestDigit(x, y);
        if (i != -1) {
            // Only a hit changes selectedIndex; a miss leaves the -1 set by handlePress.
            selectedIndex = i;
            if (hapticFeedback) {
                // Both ignore flags are passed, so the feedback fires even when view or system
                // haptics are off; the constructor's setting is the only switch.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            selected = selectedIndex;
        }
        return selected;
    }

    /**
     * Hit test whether x,y is in a activatable digit.
     *
     * @param x the x touch position
     * @param y the y touch position
     * @return the number of digit hit, between 1 and 9, or -1 for no hit.
     */
    private int hitTestDigit(float x, float y) {
        int digit = -1;
        // Example: a 60 px cell gives a 36 px hit square inset 12 px, so x must lie strictly
        // between pt.x+12 and pt.x+48.
        final float hitWidth = cellWidth * hitScale;
        final float hitBorderWidth = (cellWidth - hitWidth)/2;
        for(int i=1; i<10; i++) {
            Point pt = positions[i-1];
            // Later digits overwrite earlier ones, so where hit areas overlap, the higher digit
            // wins.
            if (x > pt.x+hitBorderWidth && x < pt.x+hitBorderWidth+hitWidth) {
                if (y > pt.y+hitBorderWidth && y < pt.y+hitBorderWidth+hitWidth) {
                    digit = i;
                }
            }
        }
        return digit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (!touchEnabled || !isEnabled()) {
            return false;
        }
        // getAction is not masked, so other action codes match no case and return false.
        // ACTION_MOVE also returns false and changes nothing, so sliding onto another tile keeps
        // the first selection.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handlePress(event);
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                handleRelease(event);
                handled = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                clearSelection();
                handled = true;
                break;
        }
        return handled;
    }

    private void handleRelease(MotionEvent event) {
        // The selection stays set after release; only the next press, a cancel or clearSelection
        // resets it.
        if (selectedIndex != -1) {
            notifySelected();
            invalidate();
        }

    }

    /**
     * Handle a user press.
     *
     * @param event
     */
    private void handlePress(MotionEvent event){
        clearSelection(); // clear last selection, no matter where you touched.
        int digit = selectAt(event.getX(), event.getY());
        if (digit != -1) {
            float x = positions[digit-1].x;
            float y = positions[digit-1].y;
            // Invalidates only the pressed cell's rectangle.
            invalidate((int)x, (int)y, (int)(x+cellWidth), (int)(y+cellHeight));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (prepared) {
            canvas.setDrawFilter(drawFilter);
            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);
            // Tiles are drawn 10% larger than the cell. Example: a 60 px cell and a 150 px item
            // give 0.44, a 66 px tile that overhangs the cell by 3 px on each side.
            final float scaleX = (cellWidth / (float)(itemWidth*1))*scale*1.1f;
            final float scaleY = (cellHeight / (float)(itemHeight*1))*scale*1.1f;
            // A negative offset when the item is larger than the cell: (60-150)/2 = -45, and -45 +
            // 75 = 30, the cell centre.
            final int offseX = (int)((cellWidth - (float)itemWidth) / 2);
            final int offseY = (int)((cellHeight - (float)itemHeight) / 2);
            for (int i=1;i<10;i++){
                // Read right to left: centre the item at the origin, scale, move it back, then
                // place it in the cell.
                matrix.setTranslate(positions[i-1].x+offseX, positions[i-1].y+offseY);
                matrix.preTranslate(itemWidth / 2, itemHeight / 2);
                matrix.preScale(scaleX, scaleY);
                matrix.preTranslate(-itemWidth / 2, -itemHeight / 2);
                drawItem(canvas, matrix, labels[i-1], i);
            }
        } else {
            postInvalidateDelayed(100);
        }
    }

    private void drawItem(Canvas canvas, Matrix matrix, String strIndex, int i){
        try {
            // A missing or recycled mask is rendered on demand; if that still yields none, the
            // tile is skipped this frame.
            Bitmap maskBitmap = (Bitmap)maskBitmaps.get(strIndex);
            if (maskBitmap==null || (maskBitmap!=null && maskBitmap.isRecycled())) {
                renderPicture(i);
                maskBitmap = (Bitmap) maskBitmaps.get(strIndex);
                if (maskBitmap==null || (maskBitmap!=null && maskBitmap.isRecycled())) {
                    return;
                }
            }
            canvas.drawBitmap(maskBitmap, matrix, bitmapPaint);
        } catch (Exception e) {
            // Static and shared by all instances. At 10 failures or fewer, message 1 is posted
            // after 50 ms; the 11th resets the count without posting.
            errorCount++;
            if (errorCount <= 10) {
                handler.sendEmptyMessageDelayed(1, 50);
            } else {
                errorCount = 0;
            }
        }
    }

    private void recycleBitmap(Bitmap bitmap){
        if (bitmap!=null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void releaseBitmaps() {
        try {
            for (int i=1;i<10;i++) {
                // Recycles each tile's picture and mask, then empties both maps.
                Bitmap bitmap = (Bitmap) pictureBitmaps.get(String.valueOf(i));
                if (bitmap!=null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = (Bitmap) maskBitmaps.get(String.valueOf(i));
                if (bitmap!=null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            pictureBitmaps.clear();
            maskBitmaps.clear();
        } catch (Exception e) {
        }
    }

    public void saveMasks() {
        for (int i=1;i<10;i++) {
            // Writes each tile's mask with PNG compression to a file named "ppin_mask_" plus its
            // digit; a tile never rendered passes null.
            ImageUtils.saveBitmap(
                    ImageUtils.getFilePath(context, "ppin_mask_"+i+".jpg"),
                    (Bitmap) maskBitmaps.get(String.valueOf(i)),
                    Bitmap.CompressFormat.PNG);
        }
    }
}
