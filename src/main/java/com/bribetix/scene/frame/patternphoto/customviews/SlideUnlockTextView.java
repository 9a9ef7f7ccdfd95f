/*
 * Makes a bright band sweep over the text by moving the paint's gradient. onSizeChanged builds a
 * dim-bright-dim LinearGradient one view-width wide in the text colour and sets it as the paint's
 * shader; startAnimation drives translate from 0 to twice the width, and onDraw shifts the shader
 * by translate just before the text is drawn. Because the gradient starts left of the view and
 * clamps to the dim colour, the band enters at the left edge and leaves at the right.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

/**
 * The shimmering "slide to unlock" text, as the slide style editor saved it (SLIDE_TEXT,
 * SLIDE_COLOR, SLIDE_FONT as an index into FONT_FILE_NAMES with 0 the default face, and half of
 * SLIDE_FONT_SIZE in sp). While the animation runs, a bright band sweeps across the text from left
 * to right, again and again.
 */
public class SlideUnlockTextView extends TextView {

    private static final long SWEEP_DURATION = 2000L;

    private final Matrix shaderMatrix = new Matrix();
    private LinearGradient shader;
    private ValueAnimator animator;
    private float translate;

    public SlideUnlockTextView(Context context) {
        this(context, null);
    }

    public SlideUnlockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PreferenceStore prefs = new PreferenceStore(context.getApplicationContext());
        setGravity(android.view.Gravity.CENTER);
        setSingleLine(true);
        setText(prefs.getString("SLIDE_TEXT", context.getString(R.string.silde_to_unlock)));
        setTextColor(prefs.getInt("SLIDE_COLOR", 0xffffffff));
        // The stored size is halved before use as sp, so the default 60 gives 30 sp.
        setTextSize(prefs.getFloat("SLIDE_FONT_SIZE", 60f) * 0.5f);
        int font = prefs.getInt("SLIDE_FONT", 0);
        // Index 0 keeps the default typeface, so no font asset is loaded for it.
        if (font != 0) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.FONT_FILE_NAMES[font]));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int base = getCurrentTextColor();
        // Keeps the text colour's RGB and sets alpha 0x66 (about 40%) for the band's dim edges;
        // white 0xffffffff gives 0x66ffffff.
        int dim = (base & 0x00ffffff) | 0x66000000;
        // Spans x from -w to 0, so with no translation the bright centre sits half a width left of
        // the view and the clamped dim colour covers all the text.
        shader = new LinearGradient(-w, 0, 0, 0, new int[] { dim, base, dim }, new float[] { 0.0f, 0.5f, 1.0f }, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }

    /** speed 1 sweeps once every two seconds. */
    public void startAnimation(float speed) {
        // Cancels any running animator first, so only one ever drives translate.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Duration shrinks as speed grows: speed 2 gives 1000 ms, speed 0.5 gives 4000 ms.
        animator.setDuration((long) (SWEEP_DURATION / speed));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Moves the gradient 0 to 2w per cycle; on a 300-px-wide view, half-way through
                // translate is 300 and the band's centre is at x = 150, the middle of the text.
                translate = 2 * getWidth() * animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // The shader only exists after the first size change; before that the text draws with a
        // plain colour.
        if (shader != null) {
            shaderMatrix.setTranslate(translate, 0);
            shader.setLocalMatrix(shaderMatrix);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it no longer calls invalidate on a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
