package com.bribetix.scene.frame.patternphoto.customviews;

class SnapForwardRunnable implements Runnable {
    /**
     * Outer Object.
     */
    final SnapScrollRunnable parent;

    final int itemNum;

    final int index;

    SnapForwardRunnable(SnapScrollRunnable parent, int itemNum, int index) {
        this.parent = parent;
        this.itemNum = itemNum;
        this.index = index;
    }

    @Override
    public void run() {
        // Rounds up to the next item: lastScrollY 170, itemHeight 60, remainder 50 scrolls to 180
        // and selects index 3.
        parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - itemNum
                + parent.wheel.itemHeight);
        parent.wheel.selectedIndex = index + parent.wheel.offset + 1;
        parent.wheel.notifySelected();
    }
}
