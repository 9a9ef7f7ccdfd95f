package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * The Know button of the notice: closes it, which hands control back to its caller.
 */
class NoticeCloseListener implements View.OnClickListener {

    final NoticeActivity activity;

    NoticeCloseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
