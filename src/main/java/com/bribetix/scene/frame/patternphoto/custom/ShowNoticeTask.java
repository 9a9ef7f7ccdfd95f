package com.bribetix.scene.frame.patternphoto.custom;

import android.view.animation.AlphaAnimation;

/**
 * One second after the cropper opens: fades the crop notice in.
 */
class ShowNoticeTask implements Runnable {
    final CropBackgroundActivity activity;

    ShowNoticeTask(CropBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        activity.noticeView.startAnimation(fadeIn);
    }
}
