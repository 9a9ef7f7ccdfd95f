package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * The unlock-sound row: loads the notification ringtones, then asks for the sound.
 */
class RingtoneRowClickListener implements View.OnClickListener {

    final PersonSettingsFragment activity;

    RingtoneRowClickListener(PersonSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadRingtoneTitles();
        activity.showUnlockRingDialog(activity);
    }
}
