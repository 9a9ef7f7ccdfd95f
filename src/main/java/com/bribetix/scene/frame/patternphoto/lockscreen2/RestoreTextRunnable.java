package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.widget.TextView;

/**
 * Puts a button's own text back after a temporary notice.
 */
class RestoreTextRunnable implements Runnable {
    final TextView button;
    final int text;

    RestoreTextRunnable(LockBackupView view, TextView button, int text) {
        this.button = button;
        this.text = text;
    }

    @Override
    public void run() {
        button.setText(text);
    }
}
