package com.bribetix.scene.frame.patternphoto.wallpaper.base;

import android.view.View;

/**
 * The list's host: item clicks, and the footer's request for the next page.
 */
public interface WallpaperCallback {
    void onItemClick(View itemView, int position);

    void setDataListener(WallpaperDataListener dataListener);
}
