package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the style list.
 */
class StyleHandler extends Handler {

    StyleHandler(LockStyleActivity activity) {
        super(Looper.getMainLooper());
    }
}
