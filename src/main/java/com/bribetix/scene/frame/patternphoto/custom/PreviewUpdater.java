package com.bribetix.scene.frame.patternphoto.custom;

/**
 * Main-thread task: shows the current picture of CropShapeActivity with the chosen shape's frame.
 */
class PreviewUpdater implements Runnable {
    final CropShapeActivity activity;

    PreviewUpdater(CropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cropImageView.setImage(activity.sourceBitmap, activity.shapeGeometry, activity.currentShape);
    }
}
