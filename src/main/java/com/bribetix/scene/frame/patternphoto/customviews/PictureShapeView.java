/*
 * Image view that draws either a tinted bitmap centered in the view or, after setHasPut(true), a
 * filled circle in the font color. The constructor reads the unlock style from preferences to
 * choose a shared font color. applyFontColor then builds a color filter and the circle paint from
 * that color. Measuring makes the view at least as large as the larger of the two decoded bitmaps.
 * Detaching recycles the bitmaps, and attaching decodes the output bitmap again.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

public class PictureShapeView extends ImageView
{
    private PreferenceStore preferences;
    private Context context;
    private Paint circlePaint = new Paint();
    private Bitmap inputBitmap = null;
    private Bitmap outputBitmap = null;
    private boolean hasPut;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private ColorMatrixColorFilter colorFilter;
    private Paint bitmapPaint = new Paint();
    /**
     * Static, so every instance shares it; each constructor may overwrite it from preferences, and
     * applyFontColor reads it.
     */
    public static int fontColor = -11184811;
    
    public PictureShapeView(final Context context, final AttributeSet set) {
        super(context, set);
        this.setWillNotDraw(false);
        this.setClickable(true);
        this.context = context.getApplicationContext();
        this.preferences = new PreferenceStore(this.context);
        this.inputBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.input_number);
        this.outputBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.output_number);
        if (this.inputBitmap != null) {
            this.bitmapWidth = this.inputBitmap.getWidth();
            this.bitmapHeight = this.inputBitmap.getHeight();
        }
        // bitmapWidth and bitmapHeight end up as the larger of the two bitmaps in each dimension;
        // for example, 40x60 and 50x30 give 50x60. A failed decode leaves that bitmap out of the
        // comparison.
        if (this.outputBitmap != null) {
            int width = this.bitmapWidth;
            if (width < this.outputBitmap.getWidth()) {
                width = this.outputBitmap.getWidth();
            }
            this.bitmapWidth = width;
            int height = this.bitmapHeight;
            if (height < this.outputBitmap.getHeight()) {
                height = this.outputBitmap.getHeight();
            }
            this.bitmapHeight = height;
        }
        final int unlockStyle = this.preferences.getInt("UNLOCK_STYLE", 0);
        // Styles 2, 6 and 7 share DIGIT_COLOR, and styles 3, 5 and 8 each have their own key, all
        // defaulting to white. Any other style leaves the current static value untouched.
        if (unlockStyle == 2 || unlockStyle == 6 || unlockStyle == 7) {
            PictureShapeView.fontColor = this.preferences.getInt("DIGIT_COLOR", this.context.getResources().getColor(android.R.color.white));
        }
        else if (unlockStyle == 3) {
            PictureShapeView.fontColor = this.preferences.getInt("PICTURE_FONT_COLOR", this.context.getResources().getColor(android.R.color.white));
        }
        else if (unlockStyle == 5) {
            PictureShapeView.fontColor = this.preferences.getInt("LPICTURE_FONT_COLOR", this.context.getResources().getColor(android.R.color.white));
        }
        else if (unlockStyle == 8) {
            PictureShapeView.fontColor = this.preferences.getInt("CIRCLE_FONT_COLOR", this.context.getResources().getColor(android.R.color.white));
        }
        // Must follow the color choice, because the filter and the circle paint are built from
        // fontColor.
        this.applyFontColor();
    }
    
    public void setHasPut(final boolean hasPut) {
        // The next draw shows the circle when the flag is true and the bitmap when it is false.
        this.invalidate();
        this.hasPut = hasPut;
    }
    
    public PictureShapeView(final Context context) {
        this(context, null);
    }
    
    /**
     * Pulses the view: after a 50 ms delay it scales to 1.5x over 250 ms, then back to 1x over 250
     * ms, about 550 ms in all.
     */
    public void startScaleAnimation() {
        final ObjectAnimator growX = ObjectAnimator.ofFloat(this, "scaleX", new float[] { 1.0f, 1.5f });
        growX.setDuration(250L);
        final ObjectAnimator growY = ObjectAnimator.ofFloat(this, "scaleY", new float[] { 1.0f, 1.5f });
        growY.setDuration(250L);
        final ObjectAnimator shrinkX = ObjectAnimator.ofFloat(this, "scaleX", new float[] { 1.5f, 1.0f });
        shrinkX.setDuration(250L);
        final ObjectAnimator shrinkY = ObjectAnimator.ofFloat(this, "scaleY", new float[] { 1.5f, 1.0f });
        shrinkY.setDuration(250L);
        final AnimatorSet set = new AnimatorSet();
        set.play(growX).with(growY);
        // The shrink pair starts when growX ends; growY ends at the same moment, since both last
        // 250 ms.
        set.play(shrinkX).with(shrinkY).after(growX);
        set.setStartDelay(50L);
        set.start();
    }
    
    // Scales each channel of the bitmap by the ratio of the font color to the base color -986896.
    private void applyFontColor() {
        // Only the diagonal of the 4x5 matrix is set, so each channel is scaled on its own and
        // offsets stay 0. For example, a font red equal to the base red gives a red factor of 1.
        final float[] array = new float[20];
        array[0] = Color.red(PictureShapeView.fontColor) / (float)Color.red(-986896);
        array[6] = Color.green(PictureShapeView.fontColor) / (float)Color.green(-986896);
        array[12] = Color.blue(PictureShapeView.fontColor) / (float)Color.blue(-986896);
        array[18] = Color.alpha(PictureShapeView.fontColor) / (float)Color.alpha(-986896);
        this.colorFilter = new ColorMatrixColorFilter(array);
        this.bitmapPaint.setColorFilter(this.colorFilter);
        // The circle uses the font color directly, not the filter.
        this.circlePaint.setColor(PictureShapeView.fontColor);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int suggestedMinimumWidth = this.getSuggestedMinimumWidth();
        final int suggestedMinimumHeight = this.getSuggestedMinimumHeight();
        this.viewWidth = this.measureDimension(widthMeasureSpec, suggestedMinimumWidth);
        this.viewHeight = this.measureDimension(heightMeasureSpec, suggestedMinimumHeight);
        // Never smaller than the larger bitmap, even under an EXACTLY spec; for example, EXACTLY
        // 30 with a 50-wide bitmap measures 50.
        this.viewWidth = Math.max(this.viewWidth, this.bitmapWidth);
        this.viewHeight = Math.max(this.viewHeight, this.bitmapHeight);
        this.setMeasuredDimension(this.viewWidth, this.viewHeight);
    }
    
    /**
     * For example, AT_MOST 200 with a minimum of 80 gives 80, UNSPECIFIED gives 80, and EXACTLY
     * 200 gives 200.
     */
    private int measureDimension(int n, final int n2) {
        final int size = View.MeasureSpec.getSize(n);
        switch (View.MeasureSpec.getMode(n)) {
            // The remaining mode, EXACTLY, uses the spec size as given.
            default: {
                n = size;
                break;
            }
            case View.MeasureSpec.AT_MOST: {
                n = Math.min(size, n2);
                break;
            }
            case View.MeasureSpec.UNSPECIFIED: {
                n = n2;
                break;
            }
        }
        return n;
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        // Any exception while drawing is swallowed; for example, a null outputBitmap after detach
        // simply draws nothing for that frame.
        try {
            if (this.hasPut) {
                this.circlePaint.setStyle(Paint.Style.FILL);
                this.circlePaint.setAntiAlias(true);
                canvas.drawCircle(this.viewWidth / 2.0f, this.viewWidth / 2.0f, this.viewWidth / 2.0f, this.circlePaint);
            }
            else {
                // Centers the bitmap; for example, a 100x100 view with a 60x40 bitmap draws it at
                // (20, 30). In this class inputBitmap only affects sizing and is never drawn.
                canvas.drawBitmap(this.outputBitmap, (this.viewWidth - this.bitmapWidth) / 2.0f, (this.viewHeight - this.bitmapHeight) / 2.0f, this.bitmapPaint);
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoded again when the view comes back after a detach.
        if (this.outputBitmap == null) {
            this.outputBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.output_number);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles and nulls both bitmaps; only outputBitmap is decoded again on the next attach.
        this.recycleBitmaps();
    }
    
    /**
     * The null checks make repeated detaches harmless.
     */
    private void recycleBitmaps() {
        if (this.inputBitmap != null) {
            this.inputBitmap.recycle();
            this.inputBitmap = null;
        }
        if (this.outputBitmap != null) {
            this.outputBitmap.recycle();
            this.outputBitmap = null;
        }
    }
}
