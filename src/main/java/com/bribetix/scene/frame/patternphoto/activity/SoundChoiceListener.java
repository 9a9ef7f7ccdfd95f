/*
 * Handles the choice in the unlock sound dialog: item 0 selects no sound, item 1 the default
 * sound, and item 2 opens the ringtone picker instead. For 0 and 1 it saves the summary text and
 * the index under UNLOCK_RING, and updates the fragment's current ringtone and summary view.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.bribetix.scene.frame.slide.R;

class SoundChoiceListener implements DialogInterface.OnClickListener {

    final PersonSettingsFragment fragment;
    final Context context;

    SoundChoiceListener(PersonSettingsFragment personsettingsfragment, Context context) {
        fragment = personsettingsfragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The index is compared as a string, so which 1 matches "1"; any other index only
            // dismisses the dialog.
            if ("2".equals(String.valueOf(which))) {
                fragment.showRingtoneDialog(context);
            } else if ("0".equals(String.valueOf(which))) {
                fragment.prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", context.getResources().getString(R.string.show_sound_default_summary_none));
                fragment.prefs.putString("UNLOCK_RING", String.valueOf(which));
                fragment.currentRingtone = context.getResources().getString(R.string.show_sound_default_summary_none);
                fragment.soundSummary.setText(fragment.currentRingtone);
            } else if ("1".equals(String.valueOf(which))) {
                fragment.prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", context.getResources().getString(R.string.show_sound_default_summary_default));
                fragment.prefs.putString("UNLOCK_RING", String.valueOf(which));
                fragment.currentRingtone = context.getResources().getString(R.string.show_sound_default_summary_default);
                fragment.soundSummary.setText(fragment.currentRingtone);
            }
            // An exception in any branch skips this dismiss and is discarded.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
