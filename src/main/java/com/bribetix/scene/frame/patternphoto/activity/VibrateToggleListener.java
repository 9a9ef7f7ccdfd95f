/*
 * Switch listener that writes the vibrate-feedback switch's checked state into the settings
 * fragment's prefs under VIBRATE_FEEDBACK.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.widget.CompoundButton;

/**
 * The vibrate-feedback switch.
 */
class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PersonSettingsFragment activity;

    VibrateToggleListener(PersonSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is written on each toggle, so it needs no separate save.
        activity.prefs.putBoolean("VIBRATE_FEEDBACK", isChecked);
    }
}
