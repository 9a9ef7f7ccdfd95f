package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * A digit tile of the picture keypad style preview was tapped; digit is "0" to "9".
 */
public interface KeypadTileListener {
    void onDigit(String digit);
}
