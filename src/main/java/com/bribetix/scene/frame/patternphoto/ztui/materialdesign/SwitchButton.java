/*
 * Draws a compound button as a switch: onMeasure asks for 48 by 28 dp, and onDraw paints a
 * translucent track and an opaque thumb based on isChecked and isEnabled. The listener is kept in
 * a field as well as in the superclass, so setChecked(checked, false) can detach it for the change
 * and put it back afterwards.
 */
package com.bribetix.scene.frame.patternphoto.ztui.materialdesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A material-style on/off switch: a rounded track with a round thumb at its left (off) or right
 * (on) end. A tap toggles it and reports to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = 0xff009688;
    private static final int OFF_COLOR = 0xffbdbdbd;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Removes the default check mark so only the drawn switch shows.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here so setChecked(checked, false) can restore it after detaching it from the
        // superclass.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state; with notify false the listener is not told.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
        } else {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the 48 by 28 dp default unless the parent's spec caps or fixes the
        // size; at density 2 that is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = h / 2f;
        // The track covers the middle 60% of the height, for example 11.2 to 44.8 px at 56 px
        // high, while the corner radius is half the full height.
        track.set(0, h * 0.2f, w, h * 0.8f);
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        // Alpha is set after the color because setColor replaces the alpha as well; it is 140 when
        // enabled and 70 when disabled.
        paint.setAlpha(isEnabled() ? 140 : 70);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setAlpha(255);
        paint.setColor(isChecked() ? ON_COLOR : 0xfff5f5f5);
        // The thumb's centre sits one radius in from the right or left edge. At 96 by 56 px that
        // is x 68 when on or x 28 when off, with y 28 and a radius of 25.2.
        canvas.drawCircle(isChecked() ? w - radius : radius, radius, radius * 0.9f, paint);
    }
}
