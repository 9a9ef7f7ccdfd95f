/*
 * Forwards adapter data notifications to the pager: both a change and an invalidation make the
 * pager run dataSetChanged.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver
{
    final ViewPager pager;
    
    PagerDataSetObserver(final ViewPager pager) {
        this.pager = pager;
    }
    
    @Override
    public void onChanged() {
        this.pager.dataSetChanged();
    }
    
    @Override
    public void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
