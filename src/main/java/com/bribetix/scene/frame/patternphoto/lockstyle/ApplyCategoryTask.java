package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;

/**
 * Apply of the pattern-dot picker: stores the chosen pair as PATTERN_STYLE_ID /
 * PATTERN_STYLE_PRESSED_ID (the pattern views draw their dots from them), then, posted to the
 * picker's handler, finishes it with RESULT_OK.
 */
class ApplyCategoryTask implements Runnable {
    private final LockPatternCategoryActivity picker;
    private boolean saved;

    ApplyCategoryTask(LockPatternCategoryActivity picker) {
        this.picker = picker;
    }

    /** Runs twice: first on the worker thread (storing), then posted to the handler (finishing). */
    @Override
    public void run() {
        if (!saved) {
            picker.prefs.putInt("PATTERN_STYLE_ID", picker.styleId);
            picker.prefs.putInt("PATTERN_STYLE_PRESSED_ID", picker.pressedStyleId);
            picker.lockerSettings.setPatternStyleId(picker.styleId);
            picker.lockerSettings.patternSource = "PATTERN_IN_APP";
            saved = true;
            picker.handler.post(this);
        } else {
            picker.setResult(Activity.RESULT_OK, picker.getIntent());
            picker.finish();
        }
    }
}
