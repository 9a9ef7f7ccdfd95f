package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * The cancel button of the security-question dialog: closes it without saving the question. Opened
 * from the home screen after a new password ("Not now"), it still saves the lock.
 */
class CancelClickListener implements View.OnClickListener {

    final ConfirmQuestionDialog dialog;

    CancelClickListener(ConfirmQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.mainActivity != null) {
            dialog.mainActivity.saveSettings();
        }
    }
}
