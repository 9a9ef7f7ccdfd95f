package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * A tile of the picture-pattern style preview was tapped; digit is "1" to "9".
 */
public interface PatternTileListener {
    void onDigitSelected(String digit);
}
