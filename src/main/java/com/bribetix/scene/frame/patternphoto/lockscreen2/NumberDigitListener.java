/*
 * Appends each key to the layout's password field and refreshes the digit indicators. A check does
 * something only at exactly four characters or more. At four, a match sends the unlock broadcast
 * and clears the entry, while a miss highlights the prompt and queues ResetWrongPasscodeRunnable,
 * which empties the entry 300 ms later.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.DigitListener;

/**
 * Collects the keys of the number keypad ("Cancel" takes one back) and, once four are in, checks
 * them against the stored passcode (or the time passcode when TIME_PASSCODE is on).
 */
class NumberDigitListener implements DigitListener {
    final LockNumberCellLayout layout;

    NumberDigitListener(LockNumberCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDigitInput(String digit) {
        if ("Cancel".equals(digit)) {
            // Cancel on an empty entry leaves it empty.
            if (layout.password.length() > 0) {
                layout.password = layout.password.substring(0, layout.password.length() - 1);
            }
        } else if (digit != null) {
            // Null keys are ignored.
            layout.password += digit;
        }
        layout.updateDigits(layout.password.length());
    }

    @Override
    public void onDigitCheck(String digit) {
        // With fewer than four characters neither branch runs, so the check waits for more keys.
        if (layout.password.length() == 4) {
            if (layout.verifier.checkPassword(layout.password)
                    || layout.timePasscode && ImageUtils.checkTimePassword(layout.context, layout.password)) {
                layout.sendPkgnameBroadcast();
                layout.password = "";
                layout.updateDigits(0);
            } else {
                layout.highlightView(layout.enterPasscode);
                layout.handler.postDelayed(new ResetWrongPasscodeRunnable(layout), 300L);
            }
        } else if (layout.password.length() > 4) {
            layout.password = "";
            layout.updateDigits(0);
        }
    }
}
