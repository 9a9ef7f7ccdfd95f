package com.bribetix.scene.frame.patternphoto.custom;

/**
 * Main-thread task: shows the current picture and crop frame of CropPictureActivity.
 */
class RefreshPictureTask implements Runnable {
    final CropPictureActivity activity;

    RefreshPictureTask(CropPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cropView.setImage(activity.sourceBitmap, activity.cropSelector, activity.cropMode);
    }
}
