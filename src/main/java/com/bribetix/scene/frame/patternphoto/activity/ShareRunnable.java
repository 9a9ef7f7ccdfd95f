package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ShareImageMaker;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;

/**
 * Renders the share image from the host's lockConfig and ztConfig, posts a refresh task to the
 * main handler, logs the channel as an event, then shares the image file to the chosen app.
 */
class ShareRunnable implements Runnable {

    final MainActivity activity;
    final String channel;
    final String packageName;

    ShareRunnable(MainActivity activity, String channel, String packageName) {
        this.activity = activity;
        this.channel = channel;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ShareImageMaker.render(LockerApplication.getInstance(), activity.lockConfig, activity.ztConfig, 1.0F);
        // Posted rather than run here, so ShareRefreshTask runs on the main handler's thread.
        LockerApplication.mainHandler.post(new ShareRefreshTask(this));

        // 分享
        activity.analytics.trackEvent("APP_SOCIAL", channel, null, null);
        String imagePath = ImageUtils.getShareImagePath(activity);
        // WeChat has its own share call; every other package uses the generic one.
        if ("com.tencent.mm".equals(packageName)) {
            ShareHelper.shareToWechat(activity, imagePath);
        } else {
            ShareHelper.shareToApp(activity, packageName, imagePath);
        }
    }
}
