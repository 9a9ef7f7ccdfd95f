package com.bribetix.scene.frame.patternphoto.activity;

import android.content.DialogInterface;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * The status-bar dialog was closed without choosing to keep the icon: the icon goes off. When
 * "keep" was chosen the switch is already back on and nothing changes.
 */
class StatusBarCancelListener implements DialogInterface.OnCancelListener {

    final SettingsFragment activity;

    StatusBarCancelListener(SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!activity.showIconSwitch.isChecked()) {
            activity.settingsStore.putBoolean("STATUS_BAR_NOTIFY", false);
            ImageUtils.refreshLocker(LockerApplication.getInstance());
        }
    }
}
