/*
 * Draws twelve picture tiles, sized for three cells across and four down, with each picture
 * clipped to a shape path loaded from an asset list. Each tile is pre-rendered once into a square
 * mask bitmap at item size, then scaled into its cell by onDraw. configure and configureAndLoad
 * set sizes, paints, labels, shape and icons; only configureAndLoad also reads the pictures from
 * files and renders every mask. The public setters change one setting and re-render all masks.
 * Slot 9 carries a back icon and slot 11 a delete icon, tinted by maskPaint. The other slots show
 * a centred label when numbers are on. Pictures and masks sit in two SparseArrays keyed 0..11 and
 * are recycled when reloaded or by releaseBitmaps.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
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
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.PathLoader;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

@SuppressLint("HandlerLeak")
public class LockStyleGPictureShapeView extends View {
    private Context context;
    private int viewWidth;
    private int viewHeight;
    private float textSize = 30;
    private int color;
    private Paint pictureBitmapPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint borderPaint = new Paint();
    private float textOffset;
    private final Matrix matrix = new Matrix();
    /**
     * Multiplies the cell size and padding in updateSizes; scale, by contrast, multiplies each
     * tile at draw time and each icon when its mask is rendered.
     */
    private float ratio = 1;
    private float scale = 1;
    private boolean drawNumbers = true;
    private boolean showBorder = false;
    private float strokeWidth = 15;
    private ScreenConfig screenMetrics;
    private float cellWidth;
    private float cellHeight;
    private int itemWidth;
    private int itemHeight;
    private Bitmap backBitmap;
    private Bitmap deleteBitmap;
    /**
     * Stays false until some renderMask call finishes or setPrepared sets it. While false, onDraw
     * draws nothing and asks for another draw every 100 ms, so after configure alone the view
     * stays blank until masks are rendered or the flag is set.
     */
    private boolean prepared = false;
    /**
     * Filled by fillLabels. Slots 9 and 11 show icons instead, so only the other ten labels are
     * ever drawn.
     */
    private String[] labels = new String[12];
    private Point[] positions = new Point[12];
    /**
     * Maps slot 0..11 to its decoded picture, or to null when the slot has no picture file;
     * maskBitmaps maps the same index to the rendered tile.
     */
    private SparseArray pictureBitmaps = new SparseArray();
    private SparseArray maskBitmaps = new SparseArray();
    private int borderAlpha;
    private PictureShapeHandler handler = new PictureShapeHandler(this);
    /**
     * Static, so renderMasks failures are counted across every instance of this view; a success
     * does not reset the count.
     */
    private static int errorCount = 0;

    public LockStyleGPictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        screenMetrics = ScreenConfig.getInstance();
        setClickable(true);
        // Five density units wide, e.g. 15 px at density 3.
        strokeWidth = screenMetrics.density * 5;
        // Items are square, at 1.5 times unitSize. Masks are rendered at this size and scaled to
        // the cell at draw time.
        itemWidth = (int) (screenMetrics.unitSize * 1.5f);
        itemHeight = itemWidth;
        color = 0xffffffff;
        drawNumbers = true;
        shapePath = new Path();
        pictureBitmapPaint.setAntiAlias(true);
        pictureBitmapPaint.setFilterBitmap(true);
        pictureBitmapPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        // DST_OVER paints the stroke only where the mask is still transparent, so the border shows
        // outside the shape edge and never covers the picture.
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        borderPaint.setStrokeWidth(strokeWidth);
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        // Turns on anti-aliasing and bitmap filtering for every canvas it is set on, including
        // each mask canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapConfig = Bitmap.Config.ARGB_8888;
        shapeSource = new PathLoader("path/shape_path.txt");
    }

    public LockStyleGPictureShapeView(Context context) {
        this(context, null);
    }

    /**
     * Sets up the VIEW.
     *
     * @param ratio        the size ratio of grid.
     * @param shape        the shape of grid.
     * @param drawNumbers  whether draw numbers or not.
     * @param showBorder   whether draw border or not.
     * @param color        the color of border
     * @param borderAlpha  the alpha of border.
     * @param scale        the scale of the view.
     */
    public void configureAndLoad(float ratio, int shape, boolean drawNumbers, boolean showBorder, int color, int borderAlpha, float scale) {
        this.drawNumbers = drawNumbers;
        this.showBorder = showBorder;
        this.borderAlpha = borderAlpha;
        this.ratio = ratio;
        this.scale = scale;
        // The order matters: updateSizes sets textSize before updateTextPaint reads it, and
        // setColor then recolours the text, the tint and the border. Labels, border paint, shape
        // and both icons must exist before renderMasks draws the numbers and slots 9 and 11.
        updateSizes();
        updateTextPaint();
        setColor(color);
        fillLabels();
        updateBorderPaint();
        setShapePath(shape);
        loadBackBitmap();
        loadDeleteBitmap();
        loadPictureBitmaps();
        renderMasks();
    }

    /**
     * Init the view, but does not load images.
     */
    public void configure(float ratio, int shape, boolean drawNumbers, boolean showBorder, int color, int borderAlpha, float scale) {
        this.drawNumbers = drawNumbers;
        this.showBorder = showBorder;
        this.borderAlpha = borderAlpha;
        this.ratio = ratio;
        this.scale = scale;
        // Same steps as configureAndLoad, minus loading pictures and rendering masks. drawItem
        // later renders each mask from whatever pictureBitmaps holds at that moment.
        updateSizes();
        updateTextPaint();
        setColor(color);
        fillLabels();
        updateBorderPaint();
        setShapePath(shape);
        loadBackBitmap();
        loadDeleteBitmap();
    }

    private void updateSizes(){
        // Example: a screen 1080 px wide at ratio 1 gives 1080/3*2/3 = 240 px square cells.
        cellWidth = screenMetrics.screenWidth/3*2/3*ratio;
        cellHeight = cellWidth;
        // If getScaleUnit yields 3, the gap is 12 px, and ratio scales it along with the cells.
        int padding_H = (int) FeatureSupport.getScaleUnit(screenMetrics.density)*4;
        padding_H = (int) (padding_H*ratio);
        // Three cells and four gaps across, four cells and five gaps down; with the numbers above
        // the view is 768 by 1020 px.
        viewWidth = (int) (3*cellWidth + 4*padding_H);
        viewHeight = (int) (4*cellHeight + 5*padding_H);
        //textPaint
        textSize = cellWidth*0.6f;
        //positions
        for (int i = 0; i<12;i++){
            // Each slot's top-left corner; onDraw centres the tile on the cell that starts here.
            positions[i] = ImageUtils.getGridPosition(i, (int)cellWidth, (int)cellHeight, padding_H);
        }
    }

    /**
     * Each of these setters changes an input of mask rendering, so all twelve masks are rebuilt
     * and the view is invalidated.
     */
    public void changeShape(int shape) {
        setShapePath(shape);
        renderMasks();
    }

    public void setBorderAlph(int alphaParams){
        borderAlpha = alphaParams;
        updateBorderPaint();
        renderMasks();
    }

    public void setShowBorder(boolean showBorderParams) {
        showBorder = showBorderParams;
        renderMasks();
    }

    public void setShowNumbers(boolean drawNumbersParams) {
        drawNumbers = drawNumbersParams;
        renderMasks();
    }

    public void changeColor(int colorParams) {
        setColor(colorParams);
        renderMasks();
    }

    /**
     * Updates the text paint, the icon tint and the border paint but renders nothing; changeColor
     * adds the re-render.
     */
    public void setColor(int color){
        this.color = color;
        textPaint.setColor(color);
        updateColorFilter();
        updateBorderPaint();
    }

    /**
     * Only redraws. Tile size follows at once, but icon size, which also uses scale, changes only
     * at the next mask render.
     */
    public void setScale(float scale){
        this.scale = scale;
        invalidate();
    }

    private void updateBorderPaint() {
        borderPaint.setColor(color);
        // Paint.setColor also sets the alpha from the colour, so borderAlpha has to be applied
        // after it.
        borderPaint.setAlpha(borderAlpha);
    }

    private void updateTextPaint() {
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Baseline offset that centres the text box on the given y. Example: ascent -30 and bottom
        // 8 give 38/2 - 8 = 11, so the glyphs span y-19 to y+19.
        textOffset = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;
    }

    private Paint maskPaint = new Paint();
    private PaintFlagsDrawFilter drawFilter;
    private Bitmap.Config bitmapConfig;
    private PathLoader shapeSource;
    private void updateColorFilter() {
        // Each channel is divided by the matching channel of 0xFFF0F0F0, so an icon pixel of grey
        // 240 comes out as the chosen colour. Example: a colour channel of 120 gives factor 0.5,
        // turning 240 into 120; white gives about 1.06 for the colour channels.
        float newRed = Color.red(color)/(float)Color.red(0xFFF0F0F0);
        float newGreen = Color.green(color)/(float)Color.green(0xFFF0F0F0);
        float newBlue = Color.blue(color)/(float)Color.blue(0xFFF0F0F0);
        float newAlpha = Color.alpha(color)/(float)Color.alpha(0xFFF0F0F0);
        // A pure diagonal colour matrix: each channel is scaled and no offsets are added.
        float[] array = new float[]{newRed , 0 , 0 , 0 , 0 ,
                0 , newGreen , 0 , 0 , 0 ,
                0 , 0 , newBlue , 0 , 0 ,
                0 , 0 , 0 , newAlpha , 0
        };
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(array);
        maskPaint.setColorFilter(colorFilter);
    }

    private Path shapePath;
    private void setShapePath(int shape){
        // The loaded path is in item coordinates, the same space as every mask bitmap.
        shapePath.rewind();
        shapePath = shapeSource.loadPath(getContext(), shape, itemWidth, itemHeight);
    }

    private void loadPictureBitmaps(){
        for (int i=0;i<12;i++){
            try {
                // A null result is stored as well, so a slot without a file stays empty. An
                // exception or OutOfMemoryError leaves that slot unchanged and the loop goes on to
                // the next.
                Bitmap pictureBitmap = loadPicture(i);
                pictureBitmaps.put(i, pictureBitmap);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
    }

    private void loadBackBitmap(){
        try {
            // Recycles the previous icon so repeated configure calls do not hold two copies.
            recycleBitmap(backBitmap);
            backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grid_back);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    private void loadDeleteBitmap(){
        try {
            recycleBitmap(deleteBitmap);
            deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grid_delete);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    private Bitmap loadPicture(int i) {
        // One file path per slot. A missing file returns null without decoding.
        String path = ImageUtils.getGridPicturePath(context, String.valueOf(i));
        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    /**
     * refresh all grid.
     */
    public void refreshAll() {
        for (int i=0;i<12;i++){
            // Reloads every slot from disk and rebuilds its mask, then invalidates once.
            refreshItem(i);
        }
        invalidate();
    }

    /**
     * reload one grid.
     */
    private void refreshItem(final int i) {
        final Bitmap pictureBitmap = (Bitmap) pictureBitmaps.get(i);
        try {
            // The old picture and mask are recycled before reloading, so no stale copy is left
            // behind. The slot is emptied first, so a failed reload leaves no recycled picture.
            recycleBitmap(pictureBitmap);
            pictureBitmaps.remove(i);
            Bitmap loadPicture = loadPicture(i);
            pictureBitmaps.put(i, loadPicture);
            final Bitmap maskBitmap = (Bitmap) maskBitmaps.get(i);
            recycleBitmap(maskBitmap);
            try {
                renderMask(i);
            } catch (Exception e) {
                // renderMask catches only OutOfMemoryError, so any other failure while rendering
                // posts message 1 to the handler after 100 ms.
                handler.sendEmptyMessageDelayed(1, 100);
            }

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    private void fillLabels(){
        for (int i = 0; i<12; i++) {
            // Slots 0..8 read "1".."9" and slot 10 reads "0"; slots 9 and 11 get "10" and "12",
            // which are never drawn.
            if (i==10) {
                labels[i] = String.valueOf(0);
            } else {
                labels[i] = String.valueOf(i + 1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Ignores the parent's measure specs and adds half a cell below viewHeight, e.g. 1020 +
        // 120 = 1140.
        setMeasuredDimension(viewWidth, viewHeight+(int)(cellHeight/2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (prepared) {
            canvas.setDrawFilter(drawFilter);
            // Clears any filter or xfermode left on the shared paint before each frame.
            pictureBitmapPaint.reset();
            pictureBitmapPaint.setAntiAlias(true);
            pictureBitmapPaint.setXfermode(null);
            // Maps the item-sized mask onto the cell, times scale; e.g. a 240 px cell and a 150 px
            // item give 1.6.
            final float scaleX = (cellWidth / (float)itemWidth)*scale;
            final float scaleY = (cellHeight / (float)itemHeight)*scale;
            // Shifts the item so its centre lands on the cell centre: (240-150)/2 = 45, and 45 +
            // 75 = 120.
            final int offseX = (int)((cellWidth - (float)itemWidth) / 2);
            final int offseY = (int)((cellHeight - (float)itemHeight) / 2);
            for (int i=0;i<12;i++){
                // Read right to left: move the item centre to the origin, scale, move it back,
                // then place it in the cell, so the tile scales about its own centre.
                matrix.setTranslate(positions[i].x+offseX, positions[i].y+offseY);
                matrix.preTranslate(itemWidth / 2, itemHeight / 2);
                matrix.preScale(scaleX, scaleY);
                matrix.preTranslate(-itemWidth / 2, -itemHeight / 2);
                drawItem(canvas, i);
            }
        } else {
            postInvalidateDelayed(100);
        }
    }

    /**
     * Icons on slots 9 and 11 fill 40% of the item, before scale.
     */
    private static final float PADDING_RATIO = 0.4f;
    /**
     * Uses the matrix field that onDraw set just before the call. A mask that is missing or
     * recycled, e.g. by renderMasks or refreshItem, is rendered here on demand; if that still
     * yields none, the slot is skipped for this frame.
     */
    private void drawItem(Canvas canvas, int i){
        try {
            Bitmap maskBitmap = (Bitmap) maskBitmaps.get(i);
            if (maskBitmap==null || (maskBitmap!=null && maskBitmap.isRecycled())) {
                renderMask(i);
                maskBitmap = (Bitmap) maskBitmaps.get(i);
                if (maskBitmap==null || (maskBitmap!=null && maskBitmap.isRecycled())) {
                    return;
                }
            }
            canvas.drawBitmap(maskBitmap, matrix, pictureBitmapPaint);
        } catch (Exception e) {
        }
    }

    public void renderMasks() {
        int i;
        try {
            for(i=0; i<12; i++) {
                final Bitmap maskBitmap = (Bitmap) maskBitmaps.get(i);
                // Every existing mask is recycled before its slot is re-rendered; a slot left
                // holding a recycled bitmap is treated as missing by drawItem.
                if (maskBitmap!=null && !maskBitmap.isRecycled()) {
                    maskBitmap.recycle();
                }
                renderMask(i);
            }
            invalidate();
        } catch (Exception e) {
            // While the count stays at 10 or below, a failure posts message 1 after 50 ms. The
            // 11th failure resets the count to 0 instead of posting.
            errorCount++;
            if (errorCount <= 10) {
                handler.sendEmptyMessageDelayed(1, 50);
            } else {
                errorCount = 0;
            }
        }
    }

    private void renderMask(int i) {
        try {
            // If this method runs out of memory, drawing goes on without this mask and drawItem
            // tries it again on a later draw.
            prepared = (false);
            int maskWidth = itemWidth;
            int maskHeight = itemHeight;

            Bitmap croppedBitmap = (Bitmap) pictureBitmaps.get(i);
            croppedBitmap = BitmapFitter.fit(croppedBitmap, maskWidth, maskHeight);
            Bitmap outBitmap = Bitmap.createBitmap(maskWidth, maskHeight, bitmapConfig);
            Canvas outCanvas = new Canvas(outBitmap);
            outCanvas.setDrawFilter(drawFilter);
            // PathShape maps the path's maskWidth by maskHeight space onto bounds of the same
            // size, so the path is used unscaled. The shader fills the shape with the fitted
            // picture, and CLAMP repeats its edge pixels past its size.
            ShapeDrawable mDrawable = new ShapeDrawable(new PathShape(shapePath, maskWidth, maskHeight));
            BitmapShader shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mDrawable.getPaint().setShader(shader);
            mDrawable.setBounds(0, 0, maskWidth, maskHeight);
            mDrawable.draw(outCanvas);
            if (showBorder) {
                // Drawn after the fill, so that DST_OVER puts the stroke behind it.
                outCanvas.drawPath(shapePath, borderPaint);
            }

            if (i==9) {
                drawOverlay(outCanvas, backBitmap);
            } else if (i==11) {
                drawOverlay(outCanvas, deleteBitmap);
            } else if (drawNumbers) {
                // Both the CENTER alignment and textOffset are measured from the item centre.
                int textPadding = itemWidth/2;
                outCanvas.drawText(labels[i], textPadding, textPadding + textOffset, textPaint);
            }

            recycleBitmap(croppedBitmap);
            // Replaces the slot's entry; each caller has either recycled the previous mask or
            // found it missing.
            maskBitmaps.put(i, outBitmap);
            prepared = (true);
        } catch (OutOfMemoryError e) {
            prepared = (true);
        }
    }

    private void drawOverlay(Canvas outCanvas , Bitmap bitmap){
        int overlayWidth = bitmap.getWidth();
        int overlayHeight = bitmap.getHeight();
        // Its own matrix, so a mask rendered from onDraw leaves the cell matrix intact.
        Matrix matrix = new Matrix();
        // Example: a 150 px item and a 100 px icon at scale 1 give 1.5 × 0.4 = 0.6, a 60 px icon.
        // The offset of 25 plus half the icon, 50, puts its centre at 75, the item centre.
        float scaleX = ((float) itemWidth / overlayWidth) * scale * PADDING_RATIO;
        float scaleY = ((float) itemHeight / overlayHeight) * scale * PADDING_RATIO;
        int offseX = (int)((itemWidth -(float)overlayWidth)/2);
        int offseY = (int)((itemHeight -(float)overlayHeight)/2);
        matrix.setTranslate(offseX, offseY);
        matrix.preTranslate(overlayWidth / 2, overlayHeight / 2);
        matrix.preScale(scaleX, scaleY);
        matrix.preTranslate(-overlayWidth / 2, -overlayHeight / 2);
        // maskPaint carries the tint from updateColorFilter.
        outCanvas.drawBitmap(bitmap, matrix, maskPaint);
    }

    public int getViewHeight(){
        return viewHeight;
    }

    public int getViewWidth(){
        return viewWidth;
    }

    /**
     * Lets onDraw run before any mask is rendered; drawItem then renders each mask on first draw.
     */
    public void setPrepared(boolean prepared){
        this.prepared = prepared;
    }

    /**
     * Returns the live array, so changes made through it reach the view directly.
     */
    public SparseArray getPictureBitmaps() {
        return pictureBitmaps;
    }

    /**
     * Replaces the array used by loadPictureBitmaps, refreshItem and renderMask. Its entries must
     * be Bitmaps keyed 0..11, as the casts assume.
     */
    public void setPictureBitmaps(SparseArray pictureBitmaps) {
        this.pictureBitmaps = pictureBitmaps;
    }

    public SparseArray getMaskBitmaps() {
        return maskBitmaps;
    }

    public void setMaskBitmaps(SparseArray maskBitmaps) {
        this.maskBitmaps = maskBitmaps;
    }

    private void recycleBitmap(Bitmap bitmap){
        if (bitmap!=null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void releaseBitmaps() {
        // The icon fields still refer to the recycled bitmaps until configure loads them again.
        try {
            recycleBitmap(backBitmap);
            recycleBitmap(deleteBitmap);
            for (int i=0;i<12;i++) {
                Bitmap pictureBitmap = (Bitmap) pictureBitmaps.get(i);
                recycleBitmap(pictureBitmap);
                Bitmap maskBitmap = (Bitmap) maskBitmaps.get(i);
                recycleBitmap(maskBitmap);
            }
            pictureBitmaps.clear();
            maskBitmaps.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Writes each slot's mask as PNG, keeping the transparency outside the shape. Slots that were
     * never rendered are passed as null.
     */
    public void saveMaskBitmaps() {
        for (int i=0; i<12;i++) {
            ImageUtils.saveBitmap(ImageUtils.getGridMaskPath(context, String.valueOf(i)),(Bitmap)maskBitmaps.get(i), Bitmap.CompressFormat.PNG);
        }
    }
}
