/*
 * Draws a touch ripple over its children. Each finger-down seen in onInterceptTouchEvent goes to
 * startRipple, which stores the touch point and animates radius from 0 to the distance of the
 * farthest corner over DURATION ms, fading the paint's alpha from rippleAlpha to 0 as it goes.
 * Every animation frame calls invalidate, and dispatchDraw paints the circle on top of the
 * children while the animator runs. The layout never takes over the gesture, so the children still
 * get every touch.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a tappable child and draws a ripple: a circle growing from the touch point over the
 * child, in black at the default ripple alpha (0 turns the ripple off).
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final int DURATION = 350;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleAlpha = 50;
    private float centerX;
    private float centerY;
    private float radius;
    private ValueAnimator animator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip their own drawing by default; clearing the flag lets invalidate redraw
        // this layout on each ripple frame.
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
    }

    /**
     * Starting alpha (0-255) of the black circle; dispatchDraw draws nothing while it is 0 or
     * below.
     */
    public void setDefaultRippleAlpha(int alpha) {
        rippleAlpha = alpha;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            startRipple(event.getX(), event.getY());
        }
        // Returning false leaves the whole gesture with the children; the ripple only watches the
        // down.
        return false;
    }

    private void startRipple(float x, float y) {
        centerX = x;
        centerY = y;
        // A new touch cancels the running ripple, so the single animator field drives one circle
        // at a time.
        if (animator != null) {
            animator.cancel();
        }
        // Radius that reaches the farthest corner from the touch point, e.g. a touch at (30, 40)
        // in a 100x100 view gives hypot(70, 60), about 92.2, so the finished circle covers the
        // whole view.
        float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        animator = ValueAnimator.ofFloat(0.0f, maxRadius);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                // The ripple fades as it reaches its full size.
                paint.setAlpha((int) (rippleAlpha * (1.0f - animation.getAnimatedFraction())));
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Checking isRunning keeps the last radius from being drawn once the animation has ended
        // or been cancelled; radius > 0 skips the very first frame.
        if (rippleAlpha > 0 && radius > 0 && animator != null && animator.isRunning()) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
