/*
 * Accessibility support for the custom ViewPager, reading its adapter and currentItem fields
 * directly. The pager counts as scrollable only when its adapter has more than one page. Scroll
 * events carry the item count and the current index. Forward and backward scroll actions are
 * offered, and honoured, only in the directions canScrollHorizontally allows. Performing one moves
 * the current item by exactly one page through setCurrentItem.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final ViewPager pager;
    
    PagerAccessibilityDelegate(final ViewPager pager) {
        this.pager = pager;
    }
    
    @Override
    public void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // Events and node info both report the ViewPager class name, so accessibility services see
        // the pager as that class.
        accessibilityEvent.setClassName(ViewPager.class.getName());
        final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(accessibilityEvent);
        recordCompat.setScrollable(this.canScroll());
        // Item count and indices are reported only for scroll events and only when an adapter is
        // set.
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && this.pager.adapter != null) {
            recordCompat.setItemCount(this.pager.adapter.getCount());
            // Both ends are set to the current item; for example, on page 2 of 5 the record says
            // count 5, from 2, to 2.
            recordCompat.setFromIndex(this.pager.currentItem);
            recordCompat.setToIndex(this.pager.currentItem);
        }
    }
    
    @Override
    public void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(this.canScroll());
        // The scroll actions are offered only in the directions the pager can move.
        if (this.pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (this.pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }
    
    @Override
    public boolean performAccessibilityAction(final View view, final int n, final Bundle bundle) {
        // Actions the base delegate handles take precedence; only unhandled actions reach the
        // switch.
        if (super.performAccessibilityAction(view, n, bundle)) {
            return true;
        }
        switch (n) {
            default: {
                return false;
            }
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                // Checked again at action time; returning false reports the action as not
                // performed when the pager is already at that end.
                if (!this.pager.canScrollHorizontally(1)) {
                    return false;
                }
                // Moves exactly one page; setCurrentItem decides whether the move is animated.
                this.pager.setCurrentItem(this.pager.currentItem + 1);
                return true;
            }
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                if (!this.pager.canScrollHorizontally(-1)) {
                    return false;
                }
                this.pager.setCurrentItem(this.pager.currentItem - 1);
                return true;
            }
        }
    }
    
    private boolean canScroll() {
        // No adapter, or a single page, means not scrollable; for example, count 1 gives false and
        // count 2 gives true.
        return this.pager.adapter != null && this.pager.adapter.getCount() > 1;
    }
}
