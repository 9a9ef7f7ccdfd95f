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

    /** The chosen security question, counted from 1; 0 when none was chosen. */
    public int getQuestionIndex() {
        return getInt("SECURITY_QUESTION_INDEX", 0);
    }

    public void setQuestionIndex(int index) {
        putInt("SECURITY_QUESTION_INDEX", index);
    }

    /** The answer to the security question; "" when none was given. */
    public String getSecurityAnswer() {
        return getString("SECURITY_ANSWER", "");
    }

    public void setUnlockAnswer(String answer) {
        putString("SECURITY_ANSWER", answer);
    }
}
