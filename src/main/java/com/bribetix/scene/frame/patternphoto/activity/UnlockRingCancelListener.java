package com.bribetix.scene.frame.patternphoto.activity;

import android.content.DialogInterface;

/**
 * Cancel of the unlock-sound dialog: closes it, keeping the stored choice.
 */
class UnlockRingCancelListener implements DialogInterface.OnClickListener {

    UnlockRingCancelListener(PersonSettingsFragment activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
