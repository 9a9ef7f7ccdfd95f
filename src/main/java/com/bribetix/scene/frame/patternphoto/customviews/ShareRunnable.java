/*
 * Share job for one target package. It renders the panel's share source into its share target and
 * posts a UI step to the main thread. It then sends the saved share image to the chosen app and
 * finally dismisses the panel.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ShareImageMaker;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

class ShareRunnable implements Runnable
{
    final SharePanel sharePanel;
    final String packageName;
    
    ShareRunnable(final SharePanel sharePanel, final String packageName) {
        this.sharePanel = sharePanel;
        this.packageName = packageName;
    }
    
    @Override
    public void run() {
        ShareImageMaker.render(LockerApplication.getInstance(), this.sharePanel.shareSource, this.sharePanel.shareTarget, 1.0f);
        // UI work is posted to the application's main handler rather than done on this runnable's
        // thread.
        LockerApplication.mainHandler.post(new ShareUiRunnable(this));
        final String path = ImageUtils.getShareImagePath(LockerApplication.getInstance());
        // Only this one package name is routed to shareToWechat; every other one goes through
        // shareToApp.
        if ("com.tencent.mm".equals(this.packageName)) {
            ShareHelper.shareToWechat(this.sharePanel.getContext(), path);
        }
        else {
            ShareHelper.shareToApp(this.sharePanel.getContext(), this.packageName, path);
        }
        // Dismissal runs after either share call returns.
        this.sharePanel.dismissShare();
    }
}
