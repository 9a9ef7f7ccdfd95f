/*
 * Smoothly scrolls the wheel to y = item times the item height; for example, item 3 with 40-pixel
 * rows scrolls to y=120.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class ScrollToItemRunnable implements Runnable {
    /**
     * Outer Object.
     */
    final WheelView wheel;

    final int item;

    ScrollToItemRunnable(WheelView wheel, int item) {
        this.wheel = wheel;
        this.item = item;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, item * wheel.itemHeight);
    }
}
