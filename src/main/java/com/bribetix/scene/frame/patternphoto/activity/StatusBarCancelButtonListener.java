package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * The cancel button of the status-bar dialog: confirms turning the icon off.
 */
class StatusBarCancelButtonListener implements View.OnClickListener {

    final SettingsFragment activity;

    StatusBarCancelButtonListener(SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.statusBarDialog.cancel();
    }
}
