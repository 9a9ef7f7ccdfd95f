/*
 * Sort order for pager child views: non-decor children come before decor children, and children of
 * the same kind sort by ascending childIndex.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;

import java.util.Comparator;

class ChildComparator implements Comparator<View>
{
    @Override
    public int compare(final View view, final View view2) {
        // Each child must carry PagerLayoutParams, or these casts throw ClassCastException.
        final PagerLayoutParams pagerLayoutParams = (PagerLayoutParams)view.getLayoutParams();
        final PagerLayoutParams pagerLayoutParams2 = (PagerLayoutParams)view2.getLayoutParams();
        if (pagerLayoutParams.isDecor != pagerLayoutParams2.isDecor) {
            int n;
            if (pagerLayoutParams.isDecor) {
                n = 1;
            }
            else {
                n = -1;
            }
            return n;
        }
        // Ascending order by subtraction; for example, indices 3 and 5 give -2, so index 3 sorts
        // first.
        return pagerLayoutParams.childIndex - pagerLayoutParams2.childIndex;
    }
}
