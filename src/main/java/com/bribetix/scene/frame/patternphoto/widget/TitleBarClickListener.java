package com.bribetix.scene.frame.patternphoto.widget;

/**
 * Taps on the title bar's back (left) and right buttons.
 */
public interface TitleBarClickListener {

    void onLeftClick();

    void onRightClick();
}
