/*
 * Shows one picture clipped to a loaded path shape, with an optional border, in a square view
 * whose side the caller chooses. setup must run first: it creates the PathLoader from the given
 * path file, decodes the picture or a placeholder when the file is missing, loads the shape and
 * renders it all into maskBitmap. onDraw only copies that bitmap. Each setter changes one setting,
 * renders the mask again and redraws, and getMaskBitmap hands out the rendered result.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.PathLoader;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

public class LockStyleShapeView extends View {
    private int viewWidth;
    private int viewHeight;
    private PathLoader shapeLoader;
    private Paint fillPaint;
    private Path shapePath;
    private Bitmap sourceBitmap;
    /**
     * Replaced on each renderMask, which recycles the previous one, so a bitmap from an earlier
     * getMaskBitmap call is recycled by the next render.
     */
    private Bitmap maskBitmap;
    private boolean showBorder;
    private Paint borderPaint;
    private int borderColor;
    private int borderAlpha;
    private ScreenConfig screenConfig;
    private float strokeWidth;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * ARGB_4444 above density 2 halves the mask's memory compared with ARGB_8888.
     */
    private Bitmap.Config bitmapConfig;
    private String picturePath;

    /**
     * Only the XML constructor exists; the view measures 0 by 0 until setup gives it a size.
     */
    public LockStyleShapeView(Context context, AttributeSet attributes) {
        super(context, attributes);
        strokeWidth = 15.0f;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        shapePath = new Path();
        screenConfig = ScreenConfig.getInstance();
        // Overwrites the default 15 with a width that follows density: 15 px at density 3.
        strokeWidth = screenConfig.density * 5;
        // Init background border paint.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        // DST_OVER puts the border behind the picture already drawn, so it shows only around the
        // shape.
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        borderPaint.setStrokeWidth(strokeWidth);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        if (screenConfig.density > 2) {
            bitmapConfig = Bitmap.Config.ARGB_4444;
        } else {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Border settings used until setup sets its own.
        resetDefaults();
    }

    /**
     * Order matters: the loader and size must exist before setShapePath, and the paint must be
     * updated before renderMask bakes the border in.
     */
    public void setup(String picture, String path, int size, int shapeType, boolean border, int borderColor, int borderAlpha) {
        shapeLoader = new PathLoader(path);
        this.showBorder = border;
        this.borderColor = borderColor;
        this.borderAlpha = borderAlpha;
        viewWidth = size;
        viewHeight = viewWidth;
        picturePath = picture;
        loadSource(picturePath);
        setShapePath(shapeType);
        updatePaint();
        renderMask();
        invalidate();
    }

    private void resetDefaults() {
        showBorder = true;
        borderColor = Color.WHITE;
        borderAlpha = 100;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void updateShape(int shapeType) {
        setShapePath(shapeType);
        renderMask();
        invalidate();
    }

    public void setBorderAlph(int alpha) {
        this.borderAlpha = alpha;
        updatePaint();
        renderMask();
        invalidate();
    }

    public void setShowBorder(boolean visibility) {
        this.showBorder = visibility;
        renderMask();
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updatePaint();
        renderMask();
        invalidate();
    }

    /**
     * Needs setup first, since shapeLoader is created there; the path is sized to the view.
     */
    private void setShapePath(int shapeType) {
        shapePath.rewind();
        shapePath = shapeLoader.loadPath(getContext(), shapeType, viewWidth, viewHeight);
    }

    private void updatePaint() {
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha(borderAlpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, fillPaint);
        }
    }

    /**
     * Decodes the source again if it is missing or recycled, and returns with the mask unchanged
     * if that fails. The new mask is fully built before the old one is recycled and replaced.
     */
    private void renderMask() {
        if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.isRecycled())) {
            loadSource(picturePath);
            if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.isRecycled())) {
                return;
            }
        }
        int width = viewWidth;
        int height = viewHeight;
        Bitmap croppedBitmap = BitmapFitter.fit(sourceBitmap, width, height);
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.setDrawFilter(drawFilter);
        PathShape shape = new PathShape(shapePath, width, height);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        BitmapShader shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawable.getPaint().setShader(shader);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(maskCanvas);
        if (showBorder) {
            maskCanvas.drawPath(shapePath, borderPaint);
        }
        recycleBitmap(this.maskBitmap);
        this.maskBitmap = maskBitmap;
        recycleBitmap(croppedBitmap);
    }

    /**
     * This is the instance the view draws; it is null before setup and is recycled by the next
     * renderMask or by recycle().
     */
    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    /**
     * A null or empty path leaves sourceBitmap as it was. A path to a missing file loads the
     * placeholder, decoded as ARGB_4444 below API 19.
     */
    private void loadSource(String picturePath) {
        if (!TextUtils.isEmpty(picturePath)) {
            File file = new File(picturePath);
            if (file.exists()) {
                sourceBitmap = BitmapFactory.decodeFile(picturePath);
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_add);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    options.inJustDecodeBounds = false;
                    sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_add, options);
                }
            }
        }
    }

    /**
     * After this onDraw skips the recycled mask, and the next renderMask decodes the source again.
     */
    public void recycle() {
        recycleBitmap(sourceBitmap);
        recycleBitmap(maskBitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
