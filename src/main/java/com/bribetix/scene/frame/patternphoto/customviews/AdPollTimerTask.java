/*
 * Timer task that, on each run, sends a message with code 131072 to the handler of the owner's
 * dialog, moving the timer thread's tick onto that handler's thread.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Message;

import java.util.TimerTask;

class AdPollTimerTask extends TimerTask {
    /**
     * Outer Object.
     */
    final IconAnimatorListener owner;

    AdPollTimerTask(IconAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 131072;
        owner.dialog.handler.sendMessage(message);
    }
}
