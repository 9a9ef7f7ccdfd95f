/*
 * Records each wheel selection in the dialog's selectedPosition, which SaveQuestionListener stores
 * as the question index; the item text is ignored.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.customviews.EventReporter;

class WheelSelectionListener extends EventReporter {

    final ConfirmQuestionDialog dialog;

    WheelSelectionListener(ConfirmQuestionDialog confirmquestiondialog) {
        dialog = confirmquestiondialog;
    }

    @Override
    public void report(int position, String selectedItem) {
        dialog.selectedPosition = position;
    }
}
