package com.bribetix.scene.frame.patternphoto.activity;

import android.content.DialogInterface;

/**
 * Cancel of the ringtone list: closes it, keeping the stored ringtone.
 */
class RingtoneCancelListener implements DialogInterface.OnClickListener {

    RingtoneCancelListener(PersonSettingsFragment activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
