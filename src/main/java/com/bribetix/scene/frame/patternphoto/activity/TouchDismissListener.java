package com.bribetix.scene.frame.patternphoto.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the notice on any touch of its window.
 */
class TouchDismissListener implements View.OnTouchListener {

    final NoticeActivity activity;

    TouchDismissListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.finish();
        return true;
    }
}
