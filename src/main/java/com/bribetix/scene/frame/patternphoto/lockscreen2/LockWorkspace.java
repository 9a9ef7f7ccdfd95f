/*
 * Lays out its children as full-size pages side by side and moves between them by changing the
 * horizontal scroll offset. onInterceptTouchEvent takes over a mainly horizontal drag.
 * onTouchEvent then moves the offset with the finger, and on release picks the nearest page or a
 * flung neighbour. snapToPage starts a Scroller animation, computeScroll steps it each frame, and
 * settle records the page once it ends. currentPage, targetPage and scrollState are shared by all
 * these paths, and targetPage is -1 whenever no snap is pending.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * The horizontal pager under the workspace: full-size screens side by side, swiped or flung one
 * page at a time. It tells the interact listener about scrolling and page changes, and calls
 * onPageSettled when a page is chosen (settled false) and when the scroll has come to rest (true).
 */
public abstract class LockWorkspace extends BaseLockScreenLayout {

    /** 0 idle, 1 dragging or settling. */
    protected int scrollState;
    protected Scroller scroller;
    protected int currentPage;
    private int targetPage = -1;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private final int touchSlop;
    private final int flingVelocity;

    public LockWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the system's minimum fling speed, in pixels per second, so only a firm flick
        // moves to a neighbour page; slower releases round to the nearest page.
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /** Removes every screen, before layoutScreens adds them again. */
    protected void resetScreens() {
        scroller.abortAnimation();
        removeAllViews();
        screenOrder.clear();
        messageView = null;
        slidingLayout = null;
        currentPage = 0;
        // With no pending target, computeScroll cannot settle onto a page that has just been
        // removed.
        targetPage = -1;
        scrollState = 0;
        scrollTo(0, 0);
    }

    /** Shows a page at once, without animation. */
    public void selectScreen(int page) {
        // Out-of-range pages are ignored, which includes every page when there are no children.
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        scroller.abortAnimation();
        // Dropping the pending target keeps the aborted snap from settling later and firing a
        // second onScreenChanged.
        targetPage = -1;
        scrollState = 0;
        currentPage = page;
        scrollTo(page * getWidth(), 0);
        if (interactListener != null) {
            interactListener.onScreenChanged(page);
        }
    }

    /** Scrolls to a page. */
    protected void scrollToPage(int page) {
        snapToPage(page);
    }

    /** Scrolls from one page to the other, as the lockers' back button does. */
    public void switchScreen(int from, int to) {
        // Does nothing unless from is the page shown now.
        if (from == currentPage) {
            snapToPage(to);
        }
    }

    /** Called when a page is chosen (settled false) and when the scroll to it has ended. */
    public void onPageSettled(int position, boolean settled) {
    }

    private void snapToPage(int page) {
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        targetPage = page;
        scrollState = 1;
        // Pixels from the current offset to the page's left edge; with width 1080, scrollX 300 and
        // page 1, dx is 780.
        int dx = page * getWidth() - getScrollX();
        // Already aligned, so the page settles at once instead of starting a zero-length scroll.
        if (dx == 0) {
            settle();
            return;
        }
        // Duration is one millisecond per pixel, capped at 600: 780 px takes 600 ms, 250 px takes
        // 250 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx)));
        invalidate();
    }

    private void settle() {
        currentPage = targetPage;
        targetPage = -1;
        scrollState = 0;
        if (interactListener != null) {
            interactListener.onScreenChanged(currentPage);
        }
        onPageSettled(currentPage, true);
    }

    private void reportScroll() {
        int width = getWidth();
        if (interactListener != null && width > 0) {
            // Offset from the current page in page widths, negative toward the previous page;
            // width 1080, page 1, scrollX 1620 gives 0.5. The width check avoids dividing by zero
            // before layout.
            interactListener.onScroll(currentPage, (getScrollX() - currentPage * width) / (float) width);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame of a running Scroller moves the offset and reports progress. The first frame
        // after it finishes settles once, because settle clears targetPage.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            reportScroll();
            postInvalidate();
        } else if (targetPage >= 0) {
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the full spec sizes whatever their mode, and measures each child exactly to them
        // so every page fills the view.
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width, so page p is shown at scrollX p*width.
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        // Realigns to the current page after a size change only when no snap is animating, so a
        // running snap is not cut short.
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                // A touch during a running snap is claimed at once so the finger can catch the
                // page; onTouchEvent's down then aborts the animation.
                if (!scroller.isFinished()) {
                    scrollState = 1;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                // Claims the gesture only after horizontal travel passes the touch slop and
                // exceeds vertical travel, leaving taps and vertical scrolls to the children.
                if (dx > touchSlop && dx > Math.abs(y - downY)) {
                    scrollState = 1;
                    // Resetting lastX here keeps the first drag step from jumping by the slop
                    // distance.
                    lastX = x;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = x;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX; the result is clamped between the first
                // page and the last page's left edge.
                int scrollX = getScrollX() + (int) (lastX - x);
                lastX = x;
                scrollState = 1;
                scrollTo(Math.max(0, Math.min(scrollX, (getChildCount() - 1) * width)), 0);
                reportScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Rounds to the nearest page: width 1080 and scrollX 1700 give 1.57, so page 2.
                int page = width > 0 ? Math.round(getScrollX() / (float) width) : currentPage;
                // A fast UP overrides rounding with a neighbour of currentPage, the next page for
                // a leftward (negative) flick; CANCEL never flings.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > flingVelocity) {
                    page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                }
                // Keeps a fling from the first or last page in range.
                page = Math.max(0, Math.min(page, getChildCount() - 1));
                // The chosen page is reported before the animation; settle reports it again with
                // settled true.
                onPageSettled(page, false);
                snapToPage(page);
                break;
            default:
                break;
        }
        return true;
    }
}
