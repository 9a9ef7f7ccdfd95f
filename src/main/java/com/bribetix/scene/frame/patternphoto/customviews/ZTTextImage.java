/*
 * Builds a vertical, centred, clickable column of an icon above a label, creating both child views
 * in code and filling them from the tag's src and text attributes. setIcon and setTitle later
 * replace either one from a resource id.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon above a label; android:src and android:text set them from XML.
 */
public class ZTTextImage extends LinearLayout {

    /**
     * The order of this array fixes the indices read below: 0 is src and 1 is text, so reordering
     * it breaks those reads.
     */
    private static final int[] ATTRS = { android.R.attr.src, android.R.attr.text };

    private final ImageView iconView;
    private final TextView titleView;

    public ZTTextImage(Context context) {
        this(context, null);
    }

    public ZTTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        iconView.setImageDrawable(a.getDrawable(0));
        titleView.setText(a.getText(1));
        // Recycling returns the array to the system for reuse, so it must come after both reads.
        a.recycle();
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }
}
