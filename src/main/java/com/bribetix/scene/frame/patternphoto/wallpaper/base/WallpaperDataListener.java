package com.bribetix.scene.frame.patternphoto.wallpaper.base;

/**
 * Load state of the list footer: 0 more may come, 1 no more, 2 error.
 */
public interface WallpaperDataListener {
    void onLoadStateChanged(int loadState);
}
