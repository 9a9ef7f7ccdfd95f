package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Callbacks of the number keypads (LockNumberDemo, LockNumberView): a key typed ("0"-"9" or
 * "Cancel"), then a check when the finger is lifted.
 */
public interface DigitListener {
    void onDigitInput(String digit);

    void onDigitCheck(String digit);
}
