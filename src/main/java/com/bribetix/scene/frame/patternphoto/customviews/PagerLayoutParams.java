/*
 * Layout params for pager children: public decor and gravity settings, plus package-level page
 * bookkeeping for width factor, position, child index and a re-measure flag.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams
{
    public boolean isDecor;
    public int gravity;
    float widthFactor;
    int position;
    int childIndex;
    boolean needsMeasure;
    
    public PagerLayoutParams() {
        // Both dimensions default to MATCH_PARENT (-1), and gravity stays 0.
        super(-1, -1);
        this.widthFactor = 0.0f;
    }
    
    public PagerLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
        this.widthFactor = 0.0f;
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, ViewPager.LAYOUT_ATTRS);
        // Gravity comes from the first pager layout attribute and defaults to TOP when absent; the
        // array is recycled right after reading.
        this.gravity = obtainStyledAttributes.getInteger(0, Gravity.TOP);
        obtainStyledAttributes.recycle();
    }
}
