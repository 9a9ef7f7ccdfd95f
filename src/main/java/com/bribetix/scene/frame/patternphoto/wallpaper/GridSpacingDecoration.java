/*
 * Gives every cell of the local wallpaper grid the same margin on all four sides, taken from the
 * wallpaper_grid_spacing dimension.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

/**
 * Spacing around the cells of the local wallpaper grid.
 */
class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final LocalWallpaperFragment fragment;

    GridSpacingDecoration(LocalWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Read through the fragment on each call, so the fragment must be attached when the grid
        // lays out; two neighbouring cells together leave a gap of twice this value.
        int space = fragment.getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_spacing);
        outRect.set(space, space, space, space);
    }
}
