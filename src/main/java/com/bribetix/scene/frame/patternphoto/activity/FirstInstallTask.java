package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.ads.AdUtils;

/**
 * First install without the companion locker app: offers its download.
 */
class FirstInstallTask implements Runnable {

    final MainActivity activity;

    FirstInstallTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AdUtils.showDownloadDialog(activity, 0);
        }
    }
}
