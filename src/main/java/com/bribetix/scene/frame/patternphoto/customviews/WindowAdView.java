package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;
import android.widget.FrameLayout;

/**
 * An ad panel: a switcher holding one view per ad. AdActionClickListener and AdDismissClickListener
 * pass taps to the click listener; AdSelectRunnable shows one ad.
 */
public class WindowAdView extends FrameLayout {

    /** Receives the panel's action and dismiss taps. */
    public interface ClickListener {
        void onActionClick();

        void onDismissClick();
    }

    /** Shows one of its child ad views at a time. */
    static class AdSwitcher extends ViewAnimator {
        AdSwitcher(Context context) {
            super(context);
        }

        void switchTo(int position) {
            if (position >= 0 && position < getChildCount()) {
                setDisplayedChild(position);
            }
        }
    }

    ClickListener clickListener;
    final AdSwitcher adSwitcher;

    public WindowAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adSwitcher = new AdSwitcher(context);
        addView(adSwitcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
