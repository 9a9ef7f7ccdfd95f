package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A tap in the ringtone list marks that ringtone; OK stores it.
 */
class RingtoneChoiceListener implements DialogInterface.OnClickListener {

    final PersonSettingsFragment activity;

    RingtoneChoiceListener(PersonSettingsFragment activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedIndex = which;
    }
}
