package com.bribetix.scene.frame.patternphoto.custom;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The shape popup closed: the edit buttons show again.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CropShapeActivity activity;

    PopupDismissListener(CropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.editLayout.setVisibility(View.VISIBLE);
    }
}
