package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Told when message rows come or go: count is the number of rows, height the pixel height they
 * take on the slide screen.
 */
public interface OnMessageChangeListener {
    void onMessageShown(int count, int height);

    void onMessageHidden(int count, int height);

    void onMessageCountChanged(int height);
}
