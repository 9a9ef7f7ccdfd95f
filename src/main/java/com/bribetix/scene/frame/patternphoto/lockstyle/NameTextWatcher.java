package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * Name field of the my-name, my-lover and puzzle editors: the first edit stores changedKey
 * (MY_NAME_CHANGE, LOVER_NAME_CHANGE, PUZZLE_NAME_CHANGE) as true, and the lock screen then shows
 * the user's text.
 */
class NameTextWatcher implements TextWatcher {
    private final Context context;
    private final String changedKey;

    NameTextWatcher(Context context, String changedKey) {
        this.context = context;
        this.changedKey = changedKey;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        new PreferenceStore(context).putBoolean(changedKey, true);
    }
}
