package com.bribetix.scene.frame.patternphoto.lockstyle;

import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;

/**
 * Base of the pattern-dot style pickers; PatternStyleFragment reports a tapped style here.
 */
public abstract class BaseLockActivity extends BaseActivity {

    /** normalId, pressedId: drawables of the dot, from Constants.*_PATTERN_IDS at one index. */
    public abstract void setPatternStyle(int normalId, int pressedId);
}
