/*
 * Posted with a delay after a refused entry, it picks its reset by the view's concrete class.
 * Pattern layouts clear the drawn pattern, and keypad layouts empty password and set their
 * indicators to zero.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Clears a refused entry after its delay: the drawn pattern, or the typed passcode and its
 * indicators.
 */
class ResetWrongPasscodeRunnable implements Runnable {
    final LockBackupView view;

    ResetWrongPasscodeRunnable(LockBackupView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Each layout class has its own branch because each declares its own fields; a view of any
        // other class is left unchanged.
        if (view instanceof LockPatternCellLayout) {
            ((LockPatternCellLayout) view).patternLocker.clearPattern();
        } else if (view instanceof LockPPictureCellLayout) {
            ((LockPPictureCellLayout) view).patternLocker.clearPattern();
        } else if (view instanceof LockNumberCellLayout) {
            ((LockNumberCellLayout) view).password = "";
            ((LockNumberCellLayout) view).updateDigits(0);
        } else if (view instanceof LockDLCPictureCellLayout) {
            ((LockDLCPictureCellLayout) view).password = "";
            ((LockDLCPictureCellLayout) view).updateDigits(0);
        } else if (view instanceof LockGPictureCellLayout) {
            ((LockGPictureCellLayout) view).password = "";
            ((LockGPictureCellLayout) view).updateDigits(0);
        }
    }
}
