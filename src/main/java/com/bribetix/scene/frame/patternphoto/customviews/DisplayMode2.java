package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * How LockPatternPictureView shows the drawn pattern.
 */
public enum DisplayMode2 {
    Correct, Wrong, Animate
}
