/*
 * Arranges the lock screen as two pages: order value 1 holds the unlock view, picked from the
 * unlock and password styles, and order value 2 holds a slide view, picked from the unlock style.
 * layoutScreens must run before touches or page events arrive. It fills both pages, links each one
 * back to this workspace and selects the slide page. Touch interception then lets the unlock page,
 * and the top band of the slide page, keep their own touches. When passwordStyle is 0, settling on
 * a page either posts a delayed switch or sends the unlock broadcast.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.slide.R;

public class HorizontalWorkspace extends LockWorkspace {

    /**
     * Shared screen metrics, fetched once when the view is built.
     */
    protected ScreenConfig screenConfig;

    public HorizontalWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenConfig = ScreenConfig.getInstance();
    }

    @Override
    public void layoutScreens(int unlockStyle, int passwordStyle) {
        resetScreens();
        // pageIndex keeps the unlock style, and the slide layout below is chosen from it.
        this.pageIndex = unlockStyle;
        this.passwordStyle = passwordStyle;
        int lockerId;
        int slideId;

        // Screen 1 holds the locker view chosen by the lock type
        if (unlockStyle == 4) {
            lockerId = R.layout.child_ppicture_view;
        } else if (unlockStyle == 1 || PasswordStyles.isPatternStyle(unlockStyle, passwordStyle)) {
            lockerId = R.layout.child_pattern_view;
        } else if (unlockStyle == 2 || PasswordStyles.isNumberType(unlockStyle, passwordStyle)) {
            lockerId = R.layout.child_number_view;
        } else if (unlockStyle == 3 || unlockStyle == 8 || unlockStyle == 5) {
            lockerId = R.layout.child_picture_view;
        } else if (unlockStyle == 11) {
            lockerId = R.layout.child_g_picture_view;
        } else {
            lockerId = R.layout.child_slidenone_view;
        }
        View backupView = inflateScreen(lockerId, 1);
        // Only a LockBackupView becomes messageView and is linked back to this workspace; any
        // other inflated view stays on page 1 unlinked.
        if (backupView != null && backupView instanceof LockBackupView) {
            messageView = (LockBackupView) backupView;
            messageView.setWorkSpace(this);
            resetPasswordStyle();
        }

        // Screen 2 holds the slide view
        if (pageIndex == 6) {
            slideId = R.layout.child_slide_myname_view;
        } else if (pageIndex == 7) {
            slideId = R.layout.child_slide_mylover_view;
        } else if (pageIndex == 9) {
            slideId = R.layout.child_slide_puzzle_view;
        } else {
            slideId = R.layout.child_slide_view;
        }
        View mSlidingLayout = inflateScreen(slideId, 2);
        if (mSlidingLayout != null && mSlidingLayout instanceof LockScreenLayout) {
            slidingLayout = (LockScreenLayout) mSlidingLayout;
            slidingLayout.setWorkSpace(this);
        }
        // Start on the slide page, whatever position it holds in screenOrder.
        selectScreen(screenOrder.indexOfValue(2));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When idle, the unlock page never intercepts, and touches above the slide page's header
        // band pass to the children. For example, with margin 40, plugin 200 and messageCount 300,
        // rawY 450 passes through and rawY 600 goes to the base class.
        if (scrollState == 0 && scroller.isFinished()) {
            int val = screenOrder.get(currentPage);
            if (val == 1) {
                return false;
            } else if (val == 2) {
                if (ev.getRawY() < screenMarginTb + pluginHeight || ev.getRawY() < messageCount + screenMarginTb + pluginHeight) {
                    return false;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScreenPause() {
        selectScreen(screenOrder.indexOfValue(2));
        super.onScreenPause();
    }

    @Override
    public void onPageSettled(final int position, final boolean settled) {
        // This applies only with passwordStyle 0. Settling on the slide page posts the delayed
        // switch, and reaching the unlock page sends the unlock broadcast whether or not settled
        // is true.
        if (passwordStyle == 0) {
            if (settled && position == screenOrder.indexOfValue(2)) {
                postDelayedSwitch();
            } else if (position == screenOrder.indexOfValue(1)) {
                sendUnlockBroadcast();
            }
        }
    }

    @Override
    public void scrollToScreen(int fromPage, int toPage) {
        // fromPage is ignored; only the target page is scrolled to.
        scrollToPage(toPage);
    }

}
