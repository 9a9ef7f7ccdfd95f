/*
 * Listens to the icon wobble animation of WallpaperSetFinishedDialog. When it ends, the listener
 * starts ad polling and lets the user cancel the dialog. The start, cancel and repeat callbacks do
 * nothing.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.Animator;

import java.util.Timer;

class IconAnimatorListener implements Animator.AnimatorListener
{
    final WallpaperSetFinishedDialog dialog;
    
    IconAnimatorListener(final WallpaperSetFinishedDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onAnimationStart(final Animator animator) {
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        // AdPollTimerTask runs at once and then every 1500 ms. The dialog's showAd and onDismiss
        // cancel and null both fields.
        this.dialog.timer = new Timer();
        this.dialog.timerTask = new AdPollTimerTask(this);
        this.dialog.timer.schedule(this.dialog.timerTask, 0L, 1500L);
        this.dialog.setCancelable(true);
    }
    
    @Override
    public void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
