package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Tells the listener, after a row was dismissed, how many rows are left and their height.
 */
class MessageRemovedTask implements Runnable {
    final LockScreenLayout layout;

    MessageRemovedTask(LockScreenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.messageChangeListener != null) {
            layout.messageChangeListener.onMessageHidden(layout.messageAdapter.getItemCount(), layout.getCurPageHeight());
        }
    }
}
