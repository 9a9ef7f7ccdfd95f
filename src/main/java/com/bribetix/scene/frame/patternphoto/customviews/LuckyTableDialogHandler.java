/*
 * Runs the ad polling for LuckyTableDialog on message code 131072, reading and writing the
 * dialog's fields directly.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Handler;
import android.os.Message;

import com.bribetix.scene.frame.slide.R;

class LuckyTableDialogHandler extends Handler
{
    final LuckyTableDialog dialog;
    
    LuckyTableDialogHandler(final LuckyTableDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 131072: {
                // Polls every second until an ad is available, then shows it.
                this.dialog.ad = this.dialog.dataSource.getAd();
                if (this.dialog.ad != null) {
                    // Relies on onAnimationStart having created adDialog before the first poll
                    // fires.
                    this.dialog.adDialog.bindAd(this.dialog.dataSource, this.dialog.ad, 0);
                    this.dialog.adDialog.getWindow().setWindowAnimations(R.style.Theme_Dialog_Anim);
                    this.dialog.adDialog.show();
                    // Cleared after show so that the next spin start creates a new AdDialog.
                    this.dialog.adDialog = null;
                    // Cancelling also ends the spin, which runs
                    // LuckyTableAnimatorListener.onAnimationEnd. Because ad is already set there,
                    // no toast appears.
                    this.dialog.rotateAnimator.cancel();
                    this.dialog.dismiss();
                    break;
                }
                // With no ad yet, the handler reposts itself. The loop stops when the spin ends or
                // the dialog dismisses, since both remove message 131072.
                this.sendEmptyMessageDelayed(131072, 1000L);
                break;
            }
        }
    }
}
