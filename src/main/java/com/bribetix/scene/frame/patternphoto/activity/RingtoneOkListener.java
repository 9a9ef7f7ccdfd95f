package com.bribetix.scene.frame.patternphoto.activity;

import android.content.DialogInterface;

/**
 * OK of the ringtone list: the marked ringtone becomes the unlock sound (UNLOCK_RING "2" with its
 * media id in SYSTEM_RING_DEFAULT) and its title the shown summary.
 */
class RingtoneOkListener implements DialogInterface.OnClickListener {

    final PersonSettingsFragment activity;

    RingtoneOkListener(PersonSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = activity.ringtoneTitles[activity.selectedIndex];
        activity.prefs.putInt("SYSTEM_RING_DEFAULT", (Integer) activity.ringtoneMap.get(title));
        activity.prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", title);
        activity.prefs.putString("UNLOCK_RING", "2");
        activity.currentRingtone = title;
        activity.soundSummary.setText(title);
        dialog.dismiss();
    }
}
