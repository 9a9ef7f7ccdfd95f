package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * The Know button of the cleaner notice: closes it.
 */
class CloseClickListener implements View.OnClickListener {

    final CleanNoticeActivity activity;

    CloseClickListener(CleanNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
