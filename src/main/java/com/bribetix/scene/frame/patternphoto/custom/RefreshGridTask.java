package com.bribetix.scene.frame.patternphoto.custom;

/**
 * Main-thread task: shows the current picture and crop frame of CropGridPictureActivity.
 */
class RefreshGridTask implements Runnable {
    final CropGridPictureActivity activity;

    RefreshGridTask(CropGridPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cropView.setImage(activity.sourceBitmap, activity.cropSelector, activity.cropMode);
    }
}
