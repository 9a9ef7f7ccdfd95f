package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;
import android.os.Looper;

/**
 * Failure path of the croppers (a picture that cannot be read, a failed crop, cancel): on the
 * main thread, closes the cropper with its result left as cancelled.
 */
class NotifyCropFailedTask implements Runnable {
    final Activity activity;

    NotifyCropFailedTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this);
            return;
        }
        activity.finish();
    }
}
