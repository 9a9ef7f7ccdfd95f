package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Told by the workspace which screen is shown and how far a swipe between screens has gone.
 */
public interface OnInteractListener {
    void onScreenChanged(int screen);

    void onScroll(int screen, float ratio);
}
