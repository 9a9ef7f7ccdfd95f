package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Dialog;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * Download button of the notification-preview dialog: closes it and opens the store page of the
 * companion app that the preview needs. The preview switch stays off until that app is there.
 */
class ApplyDownloadListener implements View.OnClickListener {

    final SettingsFragment activity;
    final Dialog dialog;

    ApplyDownloadListener(SettingsFragment activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.notificationPreviewSwitch.setChecked(false);
        ImageUtils.openAppPage(activity, "com.ztapps.bribetix");
    }
}
