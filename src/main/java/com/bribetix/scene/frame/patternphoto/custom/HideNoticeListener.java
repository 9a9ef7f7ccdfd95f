package com.bribetix.scene.frame.patternphoto.custom;

import android.view.View;

/**
 * Tap on the crop notice: hides it and does not show it again (SHOW_CROP_NOTICE false).
 */
class HideNoticeListener implements View.OnClickListener {
    final CropBackgroundActivity activity;

    HideNoticeListener(CropBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.noticeView.setVisibility(View.GONE);
        activity.settings.putBoolean("SHOW_CROP_NOTICE", false);
    }
}
