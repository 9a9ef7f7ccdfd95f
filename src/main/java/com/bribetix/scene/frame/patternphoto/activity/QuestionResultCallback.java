package com.bribetix.scene.frame.patternphoto.activity;

/**
 * Implemented by a host activity that wants to hear the question chosen in ConfirmQuestionDialog.
 */
public interface QuestionResultCallback {

    void onQuestionSaved(int questionIndex);
}
