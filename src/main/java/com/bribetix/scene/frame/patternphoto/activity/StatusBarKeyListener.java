package com.bribetix.scene.frame.patternphoto.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the status-bar dialog cancels it, which turns the icon off.
 */
class StatusBarKeyListener implements DialogInterface.OnKeyListener {

    StatusBarKeyListener(SettingsFragment activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
