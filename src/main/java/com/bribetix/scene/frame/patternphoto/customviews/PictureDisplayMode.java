package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * How LockPatternPictureView shows the drawn pattern.
 */
public enum PictureDisplayMode {
    Correct, Wrong, Animate
}
