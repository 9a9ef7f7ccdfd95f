package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.patternphoto.customviews.PictureDisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.PatternListener;
import com.bribetix.scene.frame.patternphoto.customviews.PatternPoint;

import java.util.List;

/**
 * Checks a pattern drawn over the pictures against the stored pattern: a match unlocks (and opens
 * the pending app), a miss shows it as wrong and clears it shortly after.
 */
class PatternPictureListener implements PatternListener {
    final LockPPictureCellLayout layout;

    PatternPictureListener(LockPPictureCellLayout layout) {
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
            layout.patternLocker.setDisplayMode(PictureDisplayMode.Wrong);
            layout.highlightView(layout.enterPasscode);
            layout.handler.postDelayed(new ResetWrongPasscodeRunnable(layout), 800L);
        }
    }
}
