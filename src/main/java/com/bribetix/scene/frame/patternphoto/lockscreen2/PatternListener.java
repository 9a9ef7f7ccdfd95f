package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.patternphoto.customviews.DisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.PatternPoint;

import java.util.List;

/**
 * Checks a drawn pattern against the stored one: a match unlocks (and opens the pending app), a
 * miss shows the pattern as wrong and clears it shortly after.
 */
class PatternListener implements com.bribetix.scene.frame.patternphoto.customviews.PatternListener {
    final LockPatternCellLayout layout;

    PatternListener(LockPatternCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPatternStart() {
        layout.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternPoint> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternPoint> pattern) {
        if (layout.verifier.checkPattern(pattern)) {
            layout.sendPkgnameBroadcast();
            layout.patternLocker.clearPattern();
        } else {
            layout.patternLocker.setDisplayMode(DisplayMode.Wrong);
            layout.highlightView(layout.enterPasscode);
            layout.handler.postDelayed(new ResetWrongPasscodeRunnable(layout), 800L);
        }
    }
}
