package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.util.SparseArray;

/**
 * Listener of LiveWallpaperLoader: a loaded page (position to LiveWallpaperItem), a failed
 * request, or a page with nothing left.
 */
public interface WallpaperPageView {
    void onWallpapersLoaded(SparseArray wallpapers);

    void onRequestFailed();

    void onNoMoreWallpapers();
}
