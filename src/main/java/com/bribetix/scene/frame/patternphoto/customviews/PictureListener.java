package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Callbacks of the grid picture keypad (LockGridPictureView). Keys are the digits 0-9, 10 for
 * clear and 12 for delete; onPasscodeFilled comes when the finger is lifted, with the key count.
 */
public interface PictureListener {
    void onDigitPressed(int digit);

    void onPasscodeFilled(int count);
}
