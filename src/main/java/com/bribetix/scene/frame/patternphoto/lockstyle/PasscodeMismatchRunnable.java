/*
 * Plays the shake animation of the screen it was built for; unlike ClearPasscodeRunnable it
 * neither empties the typed digits nor redraws the indicators.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

/**
 * Posted when the confirmation differs from the first entry: shakes the empty indicators.
 */
class PasscodeMismatchRunnable implements Runnable {
    private final LockNumberPasswordActivity numberScreen;
    private final LockGPicturePasswordActivity gridScreen;

    PasscodeMismatchRunnable(LockNumberPasswordActivity numberScreen) {
        this.numberScreen = numberScreen;
        this.gridScreen = null;
    }

    PasscodeMismatchRunnable(LockGPicturePasswordActivity gridScreen) {
        this.numberScreen = null;
        this.gridScreen = gridScreen;
    }

    @Override
    public void run() {
        // A null numberScreen means the grid constructor was used, so gridScreen is taken as set.
        if (numberScreen != null) {
            numberScreen.digitLinear.startAnimation(numberScreen.translateAnim);
        } else {
            gridScreen.shakeView(gridScreen.digitLayout);
        }
    }
}
