package com.bribetix.scene.frame.patternphoto.lockstyle;

/**
 * Posted after the first entry of a new passcode is complete: empties the four indicators for the
 * confirmation.
 */
class FirstPasscodeRunnable implements Runnable {
    private final LockNumberPasswordActivity numberScreen;
    private final LockGPicturePasswordActivity gridScreen;

    FirstPasscodeRunnable(LockNumberPasswordActivity numberScreen) {
        this.numberScreen = numberScreen;
        this.gridScreen = null;
    }

    FirstPasscodeRunnable(LockGPicturePasswordActivity gridScreen) {
        this.numberScreen = null;
        this.gridScreen = gridScreen;
    }

    @Override
    public void run() {
        if (numberScreen != null) {
            numberScreen.updateDigitViews(0);
        } else {
            gridScreen.fillDigits(0);
        }
    }
}
