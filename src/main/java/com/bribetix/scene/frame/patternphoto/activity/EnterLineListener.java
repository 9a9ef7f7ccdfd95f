package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * Opens the LINE app, where the copied id can be pasted.
 */
class EnterLineListener implements View.OnClickListener {

    final LineFeedbackActivity activity;

    EnterLineListener(LineFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageUtils.launchApp(activity, "jp.naver.line.android");
    }
}
