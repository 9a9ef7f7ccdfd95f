package com.bribetix.scene.frame.patternphoto.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the notification-preview dialog: closes it and turns the preview switch off again.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

    final SettingsFragment activity;

    DialogKeyListener(SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.notificationPreviewSwitch.setChecked(false);
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
