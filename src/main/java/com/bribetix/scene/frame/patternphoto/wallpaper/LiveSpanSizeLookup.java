/*
 * Tells the online wallpaper grid how many columns each position takes: the footer takes 3, each
 * picture 1.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v7.widget.GridLayoutManager;

import com.bribetix.scene.frame.patternphoto.wallpaper.base.BaseWallpaperAdapter;

/**
 * The footer row of the online list spans all 3 columns.
 */
class LiveSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final WallpaperLiveFragment fragment;

    LiveSpanSizeLookup(WallpaperLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // The 3 must match the grid's span count for the footer to fill a whole row.
        return fragment.adapter.getItemViewType(position) == BaseWallpaperAdapter.TYPE_FOOTER ? 3 : 1;
    }
}
