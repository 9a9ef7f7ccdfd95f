package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the style list. It holds the list weakly, so a pending message does not
 * keep a closed list alive.
 */
class StyleHandler extends Handler {

    final WeakReference<LockStyleActivity> activity;

    StyleHandler(LockStyleActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<LockStyleActivity>(activity);
    }
}
