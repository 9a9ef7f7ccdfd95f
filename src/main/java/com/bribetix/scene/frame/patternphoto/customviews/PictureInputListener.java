package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Callbacks of the picture keypad (LockPictureView): a picture picked (its digit, or "Cancel"),
 * then a check when the finger is lifted.
 */
public interface PictureInputListener {
    void onPictureInput(String digit);

    void onPictureCheck();
}
