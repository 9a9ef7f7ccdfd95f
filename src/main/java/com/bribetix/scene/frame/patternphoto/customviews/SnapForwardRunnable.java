/*
 * Snaps the wheel to the next item boundary past lastScrollY: with 40-pixel items, 150 has
 * remainder 30 and scrolls to 150 - 30 + 40 = 160, so the selection is index plus offset plus one
 * before notifySelected runs.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class SnapForwardRunnable implements Runnable {
    /**
     * Outer Object.
     */
    final SnapScrollRunnable parent;

    final int remainder;

    final int index;

    SnapForwardRunnable(SnapScrollRunnable parent, int remainder, int index) {
        this.parent = parent;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - remainder
                + parent.wheel.itemHeight);
        parent.wheel.selectedIndex = index + parent.wheel.offset + 1;
        parent.wheel.notifySelected();
    }
}
