package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Told the index of a pressed cell when a keypad leaves the drawing to its host.
 */
public interface DigitPressedListener {
    void onDigitPressed(int index);
}
