package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture under a crop frame of the screen's shape, centred in the view. The user drags the
 * picture with one finger and zooms it with two. The crop state is public to the cropper:
 * imageWidth/imageHeight (shown size), imageOffsetX/imageOffsetY (the picture's centre in the
 * view), scale, frameRect (the frame in the view), imageRect (frameRect moved right and down by
 * half the shown picture, i.e. the frame in the shown picture's pixels while the picture is
 * centred, plus the view centre), viewWidth/viewHeight and matrix (the last display matrix).
 */
public class ZoomImageView extends ImageView {

    private static final float FRAME_FRACTION = 0.8f;

    public float imageWidth;
    public float imageHeight;
    public float imageOffsetX;
    public float imageOffsetY;
    public float scale = 1.0f;
    public int viewWidth;
    public int viewHeight;
    public final RectF frameRect = new RectF();
    public final RectF imageRect = new RectF();
    public final Matrix matrix = new Matrix();

    private final ScaleGestureDetector scaleDetector;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x88000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(0.05f, Math.min(20.0f, scale * detector.getScaleFactor()));
                updateMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        ScreenConfig screen = ScreenConfig.getInstance();
        float ratio = (float) screen.screenHeight / screen.screenWidth;
        float frameWidth = w * FRAME_FRACTION;
        float frameHeight = frameWidth * ratio;
        if (frameHeight > h * FRAME_FRACTION) {
            frameHeight = h * FRAME_FRACTION;
            frameWidth = frameHeight / ratio;
        }
        frameRect.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImage();
    }

    /** The picture covers the frame and is centred in the view. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || viewWidth == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        scale = Math.max(frameRect.width() / drawable.getIntrinsicWidth(), frameRect.height() / drawable.getIntrinsicHeight());
        imageOffsetX = viewWidth / 2.0f;
        imageOffsetY = viewHeight / 2.0f;
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageWidth = drawable.getIntrinsicWidth() * scale;
        imageHeight = drawable.getIntrinsicHeight() * scale;
        imageRect.set(frameRect);
        imageRect.offset(imageWidth / 2, imageHeight / 2);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(imageOffsetX - imageWidth / 2, imageOffsetY - imageHeight / 2);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageOffsetX += event.getX() - lastX;
                    imageOffsetY += event.getY() - lastY;
                    updateMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dims everything outside the frame.
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CW);
        dimPath.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frameRect, framePaint);
    }
}
