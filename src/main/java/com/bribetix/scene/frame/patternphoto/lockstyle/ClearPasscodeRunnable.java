/*
 * Resets the passcode input of the screen it was built for. The constructor used leaves one field
 * null, and run treats a null numberScreen as the grid screen.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

/**
 * Posted after a wrong passcode was typed to verify: drops the typed digits, empties the
 * indicators and shakes them.
 */
class ClearPasscodeRunnable implements Runnable {
    private final LockNumberPasswordActivity numberScreen;
    private final LockGPicturePasswordActivity gridScreen;

    ClearPasscodeRunnable(LockNumberPasswordActivity numberScreen) {
        this.numberScreen = numberScreen;
        this.gridScreen = null;
    }

    ClearPasscodeRunnable(LockGPicturePasswordActivity gridScreen) {
        this.numberScreen = null;
        this.gridScreen = gridScreen;
    }

    @Override
    public void run() {
        if (numberScreen != null) {
            // The typed buffer is emptied before the indicators are redrawn with zero filled, so
            // the next digit starts a new code.
            numberScreen.digitInput = "";
            numberScreen.updateDigitViews(0);
            numberScreen.digitLinear.startAnimation(numberScreen.translateAnim);
        } else {
            gridScreen.inputBuffer = "";
            gridScreen.fillDigits(0);
            gridScreen.shakeView(gridScreen.digitLayout);
        }
    }
}
