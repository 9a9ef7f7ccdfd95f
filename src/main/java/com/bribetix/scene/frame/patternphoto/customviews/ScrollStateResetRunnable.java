/*
 * Deferred task that returns the pager to scroll state 0 and then runs populate, in that order.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class ScrollStateResetRunnable implements Runnable
{
    final ViewPager pager;
    
    ScrollStateResetRunnable(final ViewPager pager) {
        this.pager = pager;
    }
    
    @Override
    public void run() {
        this.pager.setScrollState(0);
        this.pager.populate();
    }
}
