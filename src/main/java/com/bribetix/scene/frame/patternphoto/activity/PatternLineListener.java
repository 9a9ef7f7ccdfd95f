/*
 * Switch listener that writes the pattern-line switch's checked state into the activity's prefs
 * under PATTERN_LINE on every change.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.widget.CompoundButton;

/**
 * The pattern-line switch: whether the pattern lock draws its line.
 */
class PatternLineListener implements CompoundButton.OnCheckedChangeListener {

    final PasswordSettingActivity activity;

    PatternLineListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No separate save step is needed; true means the line is drawn.
        activity.prefs.putBoolean("PATTERN_LINE", isChecked);
    }
}
