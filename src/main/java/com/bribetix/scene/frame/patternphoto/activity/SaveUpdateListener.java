package com.bribetix.scene.frame.patternphoto.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.MarketOpener;

/**
 * "Update" on the update prompt: closes it and opens the update link, a web address or else a
 * package name whose store page opens.
 */
class SaveUpdateListener implements View.OnClickListener {

    final MainActivity activity;
    final AlertDialog dialog;

    SaveUpdateListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (activity.updateLink.startsWith("http")) {
            MarketOpener.openUrl(activity, activity.updateLink, true);
        } else {
            ImageUtils.openAppPage(activity, activity.updateLink);
        }
    }
}
