package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.widget.CompoundButton;

/**
 * Stores TIME_BACKUP: whether the lock screen's backup password also accepts the time passcode.
 */
class TimeBackupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ChooseLockBackup screen;

    TimeBackupSwitchListener(ChooseLockBackup screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        screen.prefs.putBoolean("TIME_BACKUP", isChecked);
    }
}
