package com.bribetix.scene.frame.patternphoto.customviews;

import java.util.List;

/**
 * Callbacks of the pattern views (LockPatternView, LockPatternPictureView).
 */
public interface PatternListener {
    void onPatternStart();

    void onPatternCleared();

    void onPatternCellAdded(List<PatternPoint> pattern);

    /** The finger was lifted; pattern holds the cells in drawing order. */
    void onPatternDetected(List<PatternPoint> pattern);
}
