/*
 * Handles the dialog's save button: a non-empty answer is stored with the selected question index,
 * the dialog closes, and on the first setup the host's settings are saved.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bribetix.scene.frame.slide.R;

class SaveQuestionListener implements View.OnClickListener {

    final ConfirmQuestionDialog dialog;
    final EditText input;

    SaveQuestionListener(ConfirmQuestionDialog confirmquestiondialog, EditText edittext) {
        dialog = confirmquestiondialog;
        input = edittext;
    }

    @Override
    public void onClick(View v) {
        String questionContent = input.getText().toString();
        // An empty answer only shows a toast; nothing is stored and the dialog stays open.
        if (!TextUtils.isEmpty(questionContent)) {
            dialog.questionStore.setUnlockAnswer(questionContent);
            dialog.questionStore.setQuestionIndex(dialog.selectedPosition);
            dialog.dismiss();
            // Either branch leaves the flag false, so saveSettings does not run again until the
            // flag is set true elsewhere.
            if (dialog.preferences.getBoolean("FIRST_UNLOCK_QUESTION", true)
                    && dialog.mainActivity != null) {
                dialog.mainActivity.saveSettings();
                dialog.preferences.putBoolean("FIRST_UNLOCK_QUESTION", false);
            } else {
                dialog.preferences.putBoolean("FIRST_UNLOCK_QUESTION", false);
            }
        } else {
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.settings_question_emplty_tip), Toast.LENGTH_SHORT).show();
        }
        // Runs for empty answers too; hosts that do not implement QuestionResultCallback are
        // passed over through the caught cast failure.
        try {
            QuestionResultCallback result = (QuestionResultCallback) dialog.getActivity();
            if (result != null) {
                result.onQuestionSaved(dialog.selectedPosition);
            }
        } catch (ClassCastException e) {
        }
    }
}
