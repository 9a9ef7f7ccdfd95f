/*
 * Snaps the wheel back to the item boundary at or below lastScrollY by subtracting the remainder
 * (130 with 40-pixel items goes to 120), then selects index plus offset and calls notifySelected.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class SnapBackRunnable implements Runnable {
    /**
     * Outer Object.
     */
    final SnapScrollRunnable parent;

    final int remainder;

    final int index;

    SnapBackRunnable(SnapScrollRunnable parent, int remainder, int index) {
        this.parent = parent;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - remainder);
        parent.wheel.selectedIndex = index + parent.wheel.offset;
        parent.wheel.notifySelected();
    }
}
