package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * How LockPatternView shows the drawn pattern.
 */
public enum DisplayMode {
    Correct, Wrong, Animate
}
