package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Tells the listener, after the list has taken a new row, how many rows there are and their height.
 */
class MessageAddedTask implements Runnable {
    final LockScreenLayout layout;

    MessageAddedTask(LockScreenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.messageChangeListener != null) {
            layout.messageChangeListener.onMessageShown(layout.messageAdapter.getItemCount(), layout.getCurPageHeight());
        }
    }
}
