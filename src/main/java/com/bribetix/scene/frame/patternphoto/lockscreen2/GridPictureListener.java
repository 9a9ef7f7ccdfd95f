/*
 * Keeps the code being entered as a string on the keypad layout and refreshes its digit dots after
 * every key. When the keypad reports it is full, a code of exactly lockType characters is checked.
 * A match sends the package broadcast and resets; a miss shakes the prompt and queues a reset 300
 * ms later; an overlong code is simply cleared.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * Collects the keys of the grid picture keypad (12 takes one back, 10 clears) and, once lockType
 * are in, checks them against the stored passcode (or the time passcode when TIME_PASSCODE is on).
 */
class GridPictureListener implements com.bribetix.scene.frame.patternphoto.customviews.PictureListener {
    final LockGPictureCellLayout layout;

    GridPictureListener(LockGPictureCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDigitPressed(int digit) {
        // Example: "125" followed by key 12 becomes "12", and key 12 on an empty code changes
        // nothing.
        if (digit == 12) {
            if (layout.password.length() > 0) {
                layout.password = layout.password.substring(0, layout.password.length() - 1);
            }
        } else if (digit == 10) {
            layout.password = "";
        } else if (digit != -1) {
            // Any key other than -1, 10 or 12 is appended as decimal text. Example: "12" followed
            // by key 5 gives "125".
            layout.password += digit;
        }
        layout.updateDigits(layout.password.length());
    }

    @Override
    public void onPasscodeFilled(int count) {
        if (layout.password.length() == layout.lockType) {
            // Because && binds tighter than ||, the time passcode is tried only when timePasscode
            // is on and the stored passcode did not match.
            if (layout.verifier.checkPassword(layout.password)
                    || layout.timePasscode && ImageUtils.checkTimePassword(layout.context, layout.password)) {
                layout.sendPkgnameBroadcast();
                layout.password = "";
                layout.updateDigits(0);
            } else {
                layout.highlightView(layout.enterPasscode);
                layout.handler.postDelayed(new ResetWrongPasscodeRunnable(layout), 300L);
            }
        } else if (layout.password.length() > layout.lockType) {
            layout.password = "";
            layout.updateDigits(0);
        }
    }
}
