package com.bribetix.scene.frame.patternphoto.activity;

/**
 * Apply of the pattern-style picker, off the main thread: stores the picked dot pair, then on the
 * main thread closes the progress dialog and the picker with RESULT_OK.
 */
class ApplyPatternStyleTask implements Runnable {

    final LockPatternActivity activity;

    ApplyPatternStyleTask(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.preferences.putInt("PATTERN_STYLE_ID", activity.selectedStyleId);
        activity.preferences.putInt("PATTERN_STYLE_PRESSED_ID", activity.selectedPressedId);
        activity.lockSettings.setPatternStyleId(activity.selectedStyleId);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.setResult(LockPatternActivity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
