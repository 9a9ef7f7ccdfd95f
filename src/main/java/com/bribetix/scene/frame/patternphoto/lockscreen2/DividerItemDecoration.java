/*
 * Draws the theme's listDivider drawable between the children of a RecyclerView and reserves room
 * for it. The constructor reads the drawable and an inset size from resources, then setOrientation
 * validates the layout direction. getItemOffsets adds the divider's intrinsic height below each
 * child, or its width to the right, and onDraw paints into that gap for the current orientation.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;
    /**
     * Left and right inset in pixels, read from the message_divider dimension and used only by
     * drawVertical.
     */
    private int dividerSize;

    public DividerItemDecoration(Context context, int orientation) {
        // obtainStyledAttributes resolves listDivider against the context's theme; the array is
        // recycled once the drawable has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        dividerSize = (int) context.getResources().getDimension(R.dimen.message_divider);
        setOrientation(orientation);
    }

    // 0 is horizontal, 1 is vertical
    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 throws, so after construction orientation always holds one
        // of those two values.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width minus dividerSize on each side. For example, in a
        // 1080 px wide list with a 16 px inset it runs from x 16 to x 1064.
        final int left = dividerSize;
        final int right = parent.getWidth() - dividerSize;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each divider starts just below the child's bottom margin, inside the space that
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            // For the last child, one more divider is drawn at the very top of the list, from y 0
            // down to the drawable's intrinsic height.
            if (i == childCount - 1) {
                divider.setBounds(left, 0, right, divider.getIntrinsicHeight());
                divider.draw(c);
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Vertical dividers fill the parent's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // Only the bottom edge (vertical) or the right edge (horizontal) gets an offset, sized
            // to match what onDraw paints there.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
