/*
 * Changes no state but the display mode: each drawing starts as Correct and a failed check sets
 * Wrong; other outcomes are left to the screen or PatternDrawListener.onVerified.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import com.bribetix.scene.frame.patternphoto.customviews.PictureDisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.PatternListener;
import com.bribetix.scene.frame.patternphoto.customviews.PatternPoint;

import java.util.List;

/**
 * Drawings on LockPPicturePasswordActivity's picture pattern. Setting a pattern, each finished
 * drawing goes to handlePatternInput. Verifying, it is checked against the stored pattern.
 */
class PicturePatternListener implements PatternListener {
    private final LockPPicturePasswordActivity screen;

    PicturePatternListener(LockPPicturePasswordActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onPatternStart() {
        // Resetting to Correct on each new drawing clears the Wrong mode left by a failed check.
        screen.patternLocker.setDisplayMode(PictureDisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternPoint> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternPoint> pattern) {
        if (!screen.verifyMode) {
            screen.handlePatternInput(pattern);
        } else if (screen.passwordStore.checkPattern(pattern)) {
            // Reuses the plain pattern screen's routing, reading the same preference keys from
            // screen.prefs.
            PatternDrawListener.onVerified(screen, screen.prefs);
        } else {
            // No attempt is counted; the user can draw again.
            screen.patternLocker.setDisplayMode(PictureDisplayMode.Wrong);
        }
    }
}
