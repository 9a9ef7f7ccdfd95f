package com.bribetix.scene.frame.patternphoto.ztui.boost;

/**
 * Redraws the rain every 100 ms while it is running.
 */
class RainRedrawRunnable implements Runnable {

    private final CircleRainyView view;

    RainRedrawRunnable(CircleRainyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isRaining()) {
            view.invalidate();
            view.postDelayed(this, 100);
        }
    }
}
