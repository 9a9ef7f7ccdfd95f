package com.bribetix.scene.frame.patternphoto.custom;

/**
 * Main-thread task: shows the current picture of CropBackgroundActivity in the zoom view.
 */
class RefreshPreviewTask implements Runnable {
    final CropBackgroundActivity activity;

    RefreshPreviewTask(CropBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.zoomView.setImageBitmap(activity.sourceBitmap);
    }
}
