package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;

/**
 * Main-thread task after the 12 grid pieces are written: returns RESULT_OK to the grid editor.
 */
class NotifyGridSavedTask implements Runnable {
    final CropGridPictureActivity activity;

    NotifyGridSavedTask(CropGridPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
