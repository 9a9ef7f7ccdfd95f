package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * The keep button of the status-bar dialog: the icon stays on.
 */
class StatusBarEnableListener implements View.OnClickListener {

    final SettingsFragment activity;

    StatusBarEnableListener(SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enableStatusBarNotify();
    }
}
