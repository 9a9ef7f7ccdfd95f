/*
 * Click handler for one local grid cell; it hands the cell's position, fixed when the listener was
 * made, to the fragment's selectWallpaper.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.view.View;

/**
 * Click on a local wallpaper: select it.
 */
class SelectWallpaperListener implements View.OnClickListener {
    final LocalWallpaperViewHolder holder;
    /**
     * Fixed at creation, so a holder bound to another position needs a new listener to select the
     * right wallpaper.
     */
    final int position;

    SelectWallpaperListener(LocalWallpaperViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.fragment.selectWallpaper(position);
    }
}
