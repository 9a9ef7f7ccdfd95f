package com.bribetix.scene.frame.patternphoto.wallpaper;

/**
 * The share target of the second try, after the first load ran out of memory.
 */
class ShareImageFallbackTarget extends ShareImageTarget {

    ShareImageFallbackTarget(WallpaperDetailActivity activity, int width, int height, String packageName) {
        super(activity, width, height, packageName);
    }
}
