/*
 * Callback for a pager adapter swap, given both the old and the new adapter.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangedListener
{
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
