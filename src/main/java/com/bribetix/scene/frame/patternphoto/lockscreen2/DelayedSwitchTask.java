package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Runs 400 ms after the workspace settled back on the slide screen: once the password delay
 * window is over, the saved password style applies again.
 */
class DelayedSwitchTask implements Runnable {
    final BaseLockScreenLayout layout;

    DelayedSwitchTask(BaseLockScreenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.restorePasswordStyle();
    }
}
