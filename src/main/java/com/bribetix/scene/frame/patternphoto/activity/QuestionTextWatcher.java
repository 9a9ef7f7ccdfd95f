package com.bribetix.scene.frame.patternphoto.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the answer field. The answer is read only when save is tapped, so typing needs no
 * action here.
 */
class QuestionTextWatcher implements TextWatcher {

    QuestionTextWatcher(ConfirmQuestionDialog dialog) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
