/*
 * Handles the spin animation of LuckyTableDialog. When the spin starts, it locks the Go button,
 * makes sure an AdDialog exists and schedules the first ad poll. When the spin ends, it stops
 * polling, dismisses the dialog and shows a toast if there is no network or no ad arrived.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.Animator;

import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.ToastUtils;
import com.bribetix.scene.frame.slide.R;

class LuckyTableAnimatorListener implements Animator.AnimatorListener
{
    final LuckyTableDialog dialog;
    
    LuckyTableAnimatorListener(final LuckyTableDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onAnimationStart(final Animator animator) {
        this.dialog.goButton.setEnabled(false);
        if (this.dialog.adDialog == null) {
            this.dialog.adDialog = new AdDialog(this.dialog.context);
        }
        // Removing the message first keeps at most one pending 131072 poll, so a repeated start
        // does not stack polls.
        this.dialog.handler.removeMessages(131072);
        this.dialog.handler.sendEmptyMessageDelayed(131072, 1000L);
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        // ObjectAnimator.cancel also calls onAnimationEnd. This method therefore also runs after
        // the handler finds an ad and cancels the spin; in that case ad is non-null and no toast
        // appears.
        this.dialog.handler.removeMessages(131072);
        this.dialog.dismiss();
        // The network toast takes priority over the no-ad toast; when an ad was found, neither
        // toast is shown.
        if (!AdUtils.isNetworkAvailable(this.dialog.context)) {
            ToastUtils.show(this.dialog.context, R.string.error_market);
        }
        else if (this.dialog.ad == null) {
            ToastUtils.show(this.dialog.context, R.string.shuffle_notice);
        }
    }
    
    @Override
    public void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
