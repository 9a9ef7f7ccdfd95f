package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * A tile of the picture-pattern style preview was tapped; digit is "1" to "9".
 */
public interface DigitListener2 {
    void onDigitSelected(String digit);
}
