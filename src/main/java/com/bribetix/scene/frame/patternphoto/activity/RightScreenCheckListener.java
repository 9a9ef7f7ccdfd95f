/*
 * Switch listener that stores each change of the right-screen switch under RIGHT_SCREEN_PREFERENCE
 * in WidgetSettingsFragment's settingsStore.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.widget.CompoundButton;

/**
 * The right-screen switch of the widget settings.
 */
class RightScreenCheckListener implements CompoundButton.OnCheckedChangeListener {

    RightScreenCheckListener(WidgetSettingsFragment activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The store is static, so no fragment reference is needed here.
        WidgetSettingsFragment.settingsStore.putBoolean("RIGHT_SCREEN_PREFERENCE", isChecked);
    }
}
