/*
 * Detects when the wheel stops scrolling and snaps it to the nearest item. While scrollY still
 * differs from lastScrollY, it stores the new value and reposts the wheel's scrollerTask after
 * checkDelay; once the two match, an aligned position is selected directly and any other gets a
 * snap runnable.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class SnapScrollRunnable implements Runnable {
    /**
     * Outer Object.
     */
    final WheelView wheel;

    SnapScrollRunnable(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        int scrollY = wheel.getScrollY();
        if (wheel.lastScrollY - scrollY  == 0) {
            int remainder = wheel.lastScrollY % wheel.itemHeight;
            final int index = wheel.lastScrollY / wheel.itemHeight;
            if (remainder == 0) {
                wheel.selectedIndex = index + wheel.offset;
                wheel.notifySelected();
            } else {
                // Remainders over half an item snap forward and the rest, exactly half included,
                // snap back: with 40-pixel items 21 goes forward and 20 goes back.
                if (remainder > wheel.itemHeight / 2) {
                    wheel.post(new SnapForwardRunnable(this, remainder, index));

                } else {
                    wheel.post(new SnapBackRunnable(this, remainder, index));
                }
            }
        } else {
            wheel.lastScrollY = wheel.getScrollY();
            wheel.postDelayed(wheel.scrollerTask, wheel.checkDelay);
        }
    }
}
