/*
 * Activity screen for personal lock settings: a vibrate-feedback switch and a sound row whose
 * summary shows the ringtone title stored under SYSTEM_RING_DEFAULT_SUMMARY. onCreate reads that
 * title into currentRingtone before initViews, because initViews puts it straight into the
 * summary. The dialogs are opened through listener classes that are handed this activity.
 * showRingtoneDialog needs ringtoneTitles, which loadRingtoneTitles fills, and
 * showUnlockRingDialog picks its list by whether that array is set.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

import java.util.HashMap;

public class PersonSettingsFragment extends BaseActivity {

    private static final String PREF_VIBRATE_FEEDBACK = "VIBRATE_FEEDBACK";

    TextView soundSummary;

    /**
     * defaultRingtone copies the title read in onCreate, so it keeps that value even after
     * currentRingtone changes.
     */
    String currentRingtone, defaultRingtone;
    public HashMap ringtoneMap = new HashMap();
    /**
     * Stays null until loadRingtoneTitles fills it; while null, showUnlockRingDialog offers the
     * no-ring entries.
     */
    String[] ringtoneTitles;

    SettingsStore prefs;
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_settings_person);

        prefs = new SettingsStore(LockerApplication.getInstance());
        currentRingtone = prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY",
                getResources().getString(R.string.show_sound_default_summary_none));
        defaultRingtone = currentRingtone;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(PersonSettingsFragment.this).inflate(R
                .layout.view_progress, null);
        // A translucent dialog with no title bar that wraps the view_progress layout; it is only
        // built here, not shown.
        progressDialog = new Dialog(PersonSettingsFragment.this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(view);
        SwitchButton hapticFeedback = (SwitchButton) findViewById(R.id.vibrate_feedback);
        RelativeLayout showSoundLayout = (RelativeLayout) findViewById(R.id.show_sound_layout);
        soundSummary = (TextView) findViewById(R.id.show_sound_summary);

        hapticFeedback.setChecked(prefs.getBoolean(PREF_VIBRATE_FEEDBACK, false));
        soundSummary.setText(currentRingtone);

        hapticFeedback.setOnCheckedChangeListener(new VibrateToggleListener(PersonSettingsFragment.this));

        showSoundLayout.setOnClickListener(new RingtoneRowClickListener(PersonSettingsFragment.this));
    }

    /**
     * Loads titles only when the default notification sound resolves to a ringtone with a
     * non-empty title; otherwise ringtoneTitles keeps its previous value, which is null on first
     * use.
     */
    final void loadRingtoneTitles() {
        Ringtone ring = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri
                (this, RingtoneManager.TYPE_NOTIFICATION));
        if (ring != null && !TextUtils.isEmpty(ring.getTitle(this))) {
            ringtoneTitles = ImageUtils.getRingtoneTitles(this, ringtoneMap);
        }
    }

    void showUnlockRingDialog(final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.show_sound_title);
        String prefRing;
        // UNLOCK_RING may be stored as a string or as an int. If reading it as a string throws, it
        // is read again as an int and turned into text, so both paths end in the same parse. The
        // value must be a decimal list index and defaults to 0.
        try {
            prefRing = prefs.getString("UNLOCK_RING", "0");
        } catch (Exception e) {
            prefRing = String.valueOf(prefs.getInt("UNLOCK_RING", 0));
        }
        int item = Integer.valueOf(prefRing);
        // The checked row is that index in whichever array is shown: the ring entries when titles
        // were loaded, or the no-ring entries when ringtoneTitles is null.
        dialog.setSingleChoiceItems(
                ringtoneTitles == null ? getResources().getStringArray(R.array.diy_lock_no_ring_entry) :
                        getResources().getStringArray(R.array.diy_lock_ring_entry),
                item, new SoundChoiceListener(PersonSettingsFragment.this, context));
        dialog.setCancelable(false);
        dialog.setNeutralButton(R.string.btn_cancel, new UnlockRingCancelListener(PersonSettingsFragment.this));
        dialog.create().show();
    }

    int pendingIndex, selectedIndex;

    /**
     * Needs ringtoneTitles to be non-null, since the loop reads its length. It preselects the
     * first title equal to currentRingtone: with titles {A, B, C} and current B, selectedIndex is
     * 1, and with no match it stays 0.
     */
    void showRingtoneDialog(final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.select_ringtone);
        selectedIndex = 0;
        for (int i = 0; i < ringtoneTitles.length; i++) {
            if (TextUtils.equals(currentRingtone, ringtoneTitles[i])) {
                selectedIndex = i;
                break;
            }
        }
        dialog.setSingleChoiceItems(ringtoneTitles, selectedIndex,
                new RingtoneChoiceListener(PersonSettingsFragment.this, context));
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.btn_ok, new RingtoneOkListener(PersonSettingsFragment.this));
        dialog.setNeutralButton(R.string.btn_cancel,
                new RingtoneCancelListener(PersonSettingsFragment.this));
        dialog.create().show();
    }
}
