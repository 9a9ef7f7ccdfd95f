package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * The settings screens' store: the app's default shared preferences.
 */
public class SettingsStore extends PreferenceStore {

    public SettingsStore(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
