/*
 * Lays adapter pages side by side and scrolls between them. populate keeps items, one ItemInfo per
 * live page within offscreenPageLimit of currentItem, creating and destroying pages inside the
 * adapter's startUpdate/finishUpdate bracket; onMeasure calls it before sizing pages, and onLayout
 * places each page at paddingLeft plus offset times the client width. While dragging, touch
 * handling moves scrollX directly; on release it picks a target page and hands it to
 * setCurrentItemInternal, which either jumps or starts the Scroller, and computeScroll drives the
 * settle until completeScroll ends it. Decor children are measured before pages and kept fixed on
 * screen.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Horizontal pager. Each adapter page is one client width wide and sits at offset = position, so
 * page n starts at scrollX n * width. Pages within offscreenPageLimit of the current one are kept
 * alive; the user drags or flings between them and the pager settles on a whole page.
 * Scroll states: 0 idle, 1 dragging, 2 settling.
 */
public class ViewPager extends ViewGroup {

    /** Read by PagerLayoutParams: index 0 is the child's layout_gravity. */
    static final int[] LAYOUT_ATTRS = { android.R.attr.layout_gravity };

    /**
     * items is re-sorted with this after each change; performDrag and determineTargetPage take its
     * first and last entries as the bounds of the live pages.
     */
    private static final Comparator<ItemInfo> ORDER = new OrderComparator();
    /**
     * Upper bound in ms on any settle, whatever the distance or velocity.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Both in dp, scaled by density in the constructor: at density 2 a release is a fling only
     * above 800 px/s and after more than 50 px of travel.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    private static final int MIN_DISTANCE_FOR_FLING = 25;

    PagerAdapter adapter;
    /**
     * Index of the selected page; populate sets it even when it returns before touching any pages.
     */
    int currentItem;

    /**
     * One entry per live page, from instantiateItem until destroyItem.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final Scroller scroller;
    private PagerDataSetObserver observer;
    private int offscreenPageLimit = 1;
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    /**
     * Posted by completeScroll at the end of a settle; removed on detach so it never runs for a
     * detached pager.
     */
    private final Runnable endScrollRunnable = new ScrollStateResetRunnable(this);

    /**
     * A saved state that arrived before any adapter; setAdapter applies it, and -1 means there is
     * none.
     */
    private int restoredItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredLoader;

    /**
     * 0 idle, 1 dragging, 2 settling; changed only through setScrollState, so listeners hear each
     * change once.
     */
    private int scrollState;
    /**
     * True until the first onLayout after attach or setAdapter; meanwhile page changes only store
     * currentItem and request a layout, and onLayout then jumps to that page.
     */
    private boolean firstLayout = true;
    /**
     * Set on finger release so populate does nothing while the settle runs; setCurrentItem,
     * completeScroll, setAdapter and a new touch clear it.
     */
    private boolean populatePending;
    /**
     * True while onMeasure runs populate, so pages the adapter adds then go in through
     * addViewInLayout and are measured in onLayout.
     */
    private boolean inLayout;
    /**
     * scrollX at which the decor views were last placed; onPageScrolled shifts them by the
     * difference.
     */
    private int decorScrollX;

    /**
     * Set once the gesture is a horizontal drag this pager owns; isUnableToDrag marks a gesture
     * that went vertical first and is left to the children until the next down.
     */
    private boolean isBeingDragged;
    private boolean isUnableToDrag;
    /**
     * Horizontal movement in px from ViewConfiguration's paging slop that must be passed before a
     * drag starts.
     */
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;
    private float lastMotionX;
    private float initialMotionX;
    private float initialMotionY;
    /**
     * Pointer whose x drives the drag; -1 when no gesture is being tracked.
     */
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        // The quintic ease-out makes each settle start fast and slow down as it reaches the page.
        scroller = new Scroller(context, new QuinticEaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    // ---------------------------------------------------------------- adapter and pages

    public void setAdapter(PagerAdapter newAdapter) {
        // An old adapter gets back each live page inside one update bracket, and the pager returns
        // to page 0 at scroll 0.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            // Decor views stay; only page views are removed.
            removeNonDecorViews();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataSetObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            // Cleared so the populate below, or the one in the next onMeasure, is not skipped.
            populatePending = false;
            boolean wasFirstLayout = firstLayout;
            firstLayout = true;
            // A state restored while there was no adapter is applied now; with firstLayout set
            // this only stores the saved page and requests a layout.
            if (restoredItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredLoader);
                setCurrentItemInternal(restoredItem, false, true, 0);
                restoredItem = -1;
                restoredAdapterState = null;
                restoredLoader = null;
            } else if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    /** Fewer than one page on each side is raised to one. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        // A changed limit repopulates at once, creating or destroying pages at the window's edges.
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Scrolls smoothly once the pager has been laid out; before that it jumps. */
    public void setCurrentItem(int item) {
        // Clears a pending release so populate does not skip this request.
        populatePending = false;
        setCurrentItemInternal(item, !firstLayout, false, 0);
    }

    /**
     * smoothScroll chooses a settle over a jump; always forces the move even to the current page,
     * as data changes, restores and releases need; velocity sets the settle's duration.
     */
    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Asking for the current page does nothing once pages exist, unless always is set.
        if (!always && currentItem == item && items.size() != 0) {
            return;
        }
        // Clamps into the adapter's range: with 5 pages, 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // A jump past the offscreen limit marks every live page scrolling, which keeps populate
        // from destroying them while the scroll passes their positions.
        if (item > currentItem + offscreenPageLimit || item < currentItem - offscreenPageLimit) {
            // The pages passed over are dropped once the scroll ends.
            for (ItemInfo ii : items) {
                ii.scrolling = true;
            }
        }
        // Taken before currentItem changes, so onPageSelected is sent only for a real change.
        boolean dispatchSelected = currentItem != item;
        // Before the first layout there is no width to scroll by, so only the index is stored and
        // onLayout jumps there.
        if (firstLayout) {
            currentItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
        } else {
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        // Pages are one client width apart: on a 1080-px-wide pager, page 3 starts at scrollX
        // 3240.
        int destX = getClientWidth() * item;
        if (smoothScroll) {
            smoothScrollTo(destX, velocity);
            // A settle reports the selection at its start, while the page is still moving.
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            // A jump ends any settle first, then sets scrollX and reports the scroll once so decor
            // views and listeners catch up.
            completeScroll(false);
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    /** Called by PagerDataSetObserver when the adapter's data changes. */
    void dataSetChanged() {
        int count = adapter.getCount();
        // Repopulates anyway when fewer pages are live than the window holds and the adapter has
        // more, e.g. limit 1 and 3 pages with only 2 live.
        boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < count;
        int newCurrentItem = currentItem;
        boolean updating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
            ItemInfo ii = it.next();
            int newPos = adapter.getItemPosition(ii.object);
            // Each live page is checked with getItemPosition: UNCHANGED keeps it, NONE destroys it
            // and any other value moves it.
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                // startUpdate is called at most once, before the first removal, and matched by
                // finishUpdate after the loop.
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (currentItem == ii.position) {
                    // If the current page was removed, its index is kept but clamped to the new
                    // count: current 4 with 4 pages left becomes 3.
                    newCurrentItem = Math.max(0, Math.min(currentItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == currentItem) {
                    newCurrentItem = newPos;
                }
                ii.position = newPos;
                // offset follows position, since each page sits at offset = position.
                ii.offset = newPos;
                needPopulate = true;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        // Re-sorted because moved pages may now be out of order.
        Collections.sort(items, ORDER);
        if (needPopulate) {
            for (int i = 0; i < getChildCount(); i++) {
                PagerLayoutParams lp = (PagerLayoutParams) getChildAt(i).getLayoutParams();
                if (!lp.isDecor) {
                    // Zeroed so onMeasure treats each page as full width until populate sets the
                    // factor again.
                    lp.widthFactor = 0.0f;
                }
            }
            // always is true so the pager repopulates and rescrolls even when the index is
            // unchanged.
            setCurrentItemInternal(newCurrentItem, false, true, 0);
            requestLayout();
        }
    }

    void populate() {
        populate(currentItem);
    }

    /**
     * Makes currentItem newCurrentItem, creates the pages within the offscreen limit and destroys
     * the others.
     */
    void populate(int newCurrentItem) {
        // Set before the early return, so a skipped populate still records the new index.
        currentItem = newCurrentItem;
        // While populatePending is set (from finger release until the settle ends) no pages are
        // created or destroyed.
        if (adapter == null || populatePending) {
            return;
        }
        int count = adapter.getCount();
        // The live window: with limit 1 and 5 pages, current 0 gives 0..1 and current 2 gives
        // 1..3; an empty adapter makes end -1, so nothing is created and each page not marked
        // scrolling is destroyed.
        int start = Math.max(0, currentItem - offscreenPageLimit);
        int end = Math.min(count - 1, currentItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
            ItemInfo ii = it.next();
            // Pages outside the window go, except those marked scrolling during a long jump.
            if ((ii.position < start || ii.position > end) && !ii.scrolling) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int position = start; position <= end; position++) {
            // Only missing positions are instantiated; pages already live are reused.
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.offset = position;
                // The adapter's width fraction for the page, copied into the child's widthFactor
                // below and used by onMeasure.
                ii.weight = adapter.getPageWidth(position);
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, ORDER);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            if (!lp.isDecor) {
                // Views are matched to pages through isViewFromObject, since instantiateItem
                // returns an object that need not be the view.
                ItemInfo ii = infoForChild(child);
                if (ii != null) {
                    lp.widthFactor = ii.weight;
                }
            }
        }
        ItemInfo current = infoForPosition(currentItem);
        // Tells the adapter which page is primary; null when the current position has no live
        // page.
        adapter.setPrimaryItem(this, currentItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /** The last page whose left edge is at or left of the current scroll position. */
    private ItemInfo infoForCurrentScrollPosition() {
        // E.g. scrollX 1620 at width 1080 gives 1.5, and the page at offset 1 is returned; with
        // width 0 the offset is 0, and the first entry is returned when none lies at or left of
        // it.
        int width = getClientWidth();
        float scrollOffset = width > 0 ? (float) getScrollX() / width : 0;
        ItemInfo found = null;
        for (ItemInfo ii : items) {
            if (found == null || ii.offset <= scrollOffset) {
                found = ii;
            }
        }
        return found;
    }

    private void removeNonDecorViews() {
        // Walks backwards so each removal leaves the indices still to visit unchanged.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!((PagerLayoutParams) getChildAt(i).getLayoutParams()).isDecor) {
                removeViewAt(i);
            }
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Other LayoutParams are replaced by defaults, so every child carries PagerLayoutParams.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        PagerLayoutParams lp = (PagerLayoutParams) params;
        // A PagerMarker child is always decor, whatever its params say.
        lp.isDecor |= child instanceof PagerMarker;
        // During onMeasure's populate a plain addView would request another layout;
        // addViewInLayout avoids that, and needsMeasure makes onLayout measure the new page.
        if (inLayout) {
            lp.needsMeasure = true;
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PagerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The given params' values are dropped; a fresh PagerLayoutParams is returned.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PagerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PagerLayoutParams(getContext(), attrs);
    }

    private int getClientWidth() {
        // Width the pages use: measured width minus horizontal padding.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a reattach the next layout jumps straight to currentItem instead of scrolling
        // there.
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a posted end-of-settle and stops the Scroller before the view leaves the window.
        removeCallbacks(endScrollRunnable);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers; the default of 0 means pages never make the pager
        // wrap its content.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getClientWidth();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Decor views take their room first: top/bottom ones from the height, others from the width.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.isDecor) {
                int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // Top or bottom decor spans the width exactly and takes height; any other gravity
                // spans the height and takes width, e.g. a 100-px top strip on a 1000-px pager
                // leaves 900 px for pages.
                boolean vertical = vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM;
                child.measure(MeasureSpec.makeMeasureSpec(width, vertical ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, vertical ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY));
                if (vertical) {
                    height -= child.getMeasuredHeight();
                } else {
                    width -= child.getMeasuredWidth();
                }
            }
        }
        inLayout = true;
        // Pages are created here, before being measured; inLayout routes the adapter's additions
        // through addViewInLayout.
        populate();
        inLayout = false;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && !lp.isDecor) {
                // A factor of 0 (not set yet) counts as a full page.
                float factor = lp.widthFactor > 0 ? lp.widthFactor : 1.0f;
                child.measure(MeasureSpec.makeMeasureSpec((int) (width * factor), MeasureSpec.EXACTLY), heightSpec);
                lp.needsMeasure = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change keeps the current page aligned: page 2 at a new client width of 720 moves
        // to scrollX 1440; a running settle is dropped because its target used the old width.
        if (w != oldw) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scrollTo((w - getPaddingLeft() - getPaddingRight()) * currentItem, getScrollY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int scrollX = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || !lp.isDecor) {
                continue;
            }
            int childLeft;
            int childTop;
            // Left and right decor push the matching padding inward, so later decor and the pages
            // sit beside it; centred decor takes no room. Vertical gravity works the same way
            // below.
            switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = Math.max((width - child.getMeasuredWidth()) / 2, paddingLeft);
                    break;
                case Gravity.RIGHT:
                    childLeft = width - paddingRight - child.getMeasuredWidth();
                    paddingRight += child.getMeasuredWidth();
                    break;
                case Gravity.LEFT:
                    childLeft = paddingLeft;
                    paddingLeft += child.getMeasuredWidth();
                    break;
                default:
                    childLeft = paddingLeft;
                    break;
            }
            switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    childTop = Math.max((height - child.getMeasuredHeight()) / 2, paddingTop);
                    break;
                case Gravity.BOTTOM:
                    childTop = height - paddingBottom - child.getMeasuredHeight();
                    paddingBottom += child.getMeasuredHeight();
                    break;
                case Gravity.TOP:
                    childTop = paddingTop;
                    paddingTop += child.getMeasuredHeight();
                    break;
                default:
                    childTop = paddingTop;
                    break;
            }
            // Decor views stay in place on screen: they move with the scroll.
            childLeft += scrollX;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        // Records the scroll the decor was laid out at, as the base for onPageScrolled's shifts.
        decorScrollX = scrollX;
        // Pages fill what decor and padding leave.
        int childWidth = width - paddingLeft - paddingRight;
        int childHeight = height - paddingTop - paddingBottom;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || lp.isDecor) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            // Each page starts at its offset times the child width: offset 2 at width 1080 starts
            // at paddingLeft + 2160.
            int childLeft = paddingLeft + (int) (childWidth * ii.offset);
            // Pages added during the measure pass's populate were not measured there, so they are
            // measured now.
            if (lp.needsMeasure) {
                lp.needsMeasure = false;
                child.measure(MeasureSpec.makeMeasureSpec((int) (childWidth * (lp.widthFactor > 0 ? lp.widthFactor : 1.0f)), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
            child.layout(childLeft, paddingTop, childLeft + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
        }
        // The first layout jumps to currentItem without a selection callback, since
        // setCurrentItemInternal already sent one.
        if (firstLayout) {
            scrollToItem(currentItem, false, 0, false);
        }
        firstLayout = false;
    }

    // ---------------------------------------------------------------- scrolling

    private void smoothScrollTo(int x, int velocity) {
        // With no children there is nothing to move.
        if (getChildCount() == 0) {
            return;
        }
        int sx = getScrollX();
        int dx = x - sx;
        // Already at the target: finish as a completed settle and go idle.
        if (dx == 0) {
            completeScroll(false);
            populate();
            setScrollState(0);
            return;
        }
        setScrollState(2);
        // At least 1 so the duration formulas below never divide by zero.
        int width = Math.max(1, getClientWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a velocity: four times the ms needed to cover half a page at that speed, e.g.
            // width 1080 at 2700 px/s gives 4 x 200 = 800, then capped to 600.
            duration = 4 * Math.round(1000 * Math.abs((width / 2.0f) / velocity));
        } else {
            // Without a velocity: 100 ms plus 100 ms per page crossed, so one page takes 200 ms.
            duration = (int) ((Math.abs(dx) / (float) width + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        scroller.startScroll(sx, getScrollY(), dx, 0, duration);
        // Requests the next frame, where computeScroll advances the Scroller.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame copies its x into scrollX and reports the scroll;
        // once it stops, completeScroll ends the settle.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            if (getScrollX() != x) {
                scrollTo(x, getScrollY());
                pageScrolled(x);
            }
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll(true);
    }

    /** Ends a settle; the pages passed over are dropped by endScrollRunnable. */
    private void completeScroll(boolean postEvents) {
        // Only a settle (state 2) is stopped here; abortAnimation moves the Scroller to its end,
        // so scrollX snaps onto the target page.
        boolean needPopulate = scrollState == 2;
        if (needPopulate) {
            scroller.abortAnimation();
            int x = scroller.getCurrX();
            if (getScrollX() != x) {
                scrollTo(x, getScrollY());
                pageScrolled(x);
            }
        }
        // The release hold is lifted so later populate calls can create and destroy pages again.
        populatePending = false;
        for (ItemInfo ii : items) {
            // Clearing scrolling lets those pages be destroyed by the next populate.
            if (ii.scrolling) {
                needPopulate = true;
                ii.scrolling = false;
            }
        }
        if (needPopulate) {
            // When called from computeScroll the rest is posted to the next animation frame; other
            // callers run it at once.
            if (postEvents) {
                ViewCompat.postOnAnimation(this, endScrollRunnable);
            } else {
                endScrollRunnable.run();
            }
        }
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        // Iterates a copy, so a listener that adds another listener during the callback does not
        // disturb the loop.
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageScrollStateChanged(newState);
        }
    }

    private void pageScrolled(int xpos) {
        ItemInfo ii = infoForCurrentScrollPosition();
        int width = getClientWidth();
        if (ii == null || width <= 0) {
            return;
        }
        // Fraction of the way past the page's left edge, divided by its width share: scrollX 1620
        // at width 1080 on the page at offset 1 gives 0.5, reported with 540 px.
        float offset = ((float) xpos / width - ii.offset) / (ii.weight > 0 ? ii.weight : 1.0f);
        onPageScrolled(ii.position, offset, (int) (offset * width));
    }

    private void onPageScrolled(int position, float offset, int offsetPixels) {
        int scrollX = getScrollX();
        // Decor views are shifted by however far the scroll moved since the last call; right after
        // onLayout this difference is 0.
        int dx = scrollX - decorScrollX;
        decorScrollX = scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((PagerLayoutParams) child.getLayoutParams()).isDecor) {
                child.offsetLeftAndRight(dx);
            }
        }
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchOnPageSelected(int position) {
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        } else if (direction > 0) {
            // Scrolling right is possible until the last page's left edge: with 4 pages at width
            // 1080, up to scrollX 3240.
            return scrollX < getClientWidth() * (adapter.getCount() - 1);
        }
        return false;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The gesture has ended: reset the touch state and leave the event to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        // After the down, a decided gesture is answered at once: a drag is intercepted and a
        // vertical gesture never is.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                float xDiff = Math.abs(x - initialMotionX);
                float yDiff = Math.abs(ev.getY(index) - initialMotionY);
                // A drag starts only when horizontal movement passes the slop and is more than
                // twice the vertical, e.g. with slop 16 a move of 40 x, 15 y starts one and 40 x,
                // 25 y does not.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    startDrag();
                    // lastMotionX is placed one slop past the down point in the drag's direction,
                    // so the page moves only by the distance beyond the slop.
                    lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
                } else if (yDiff > touchSlop) {
                    isUnableToDrag = true;
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = initialMotionX = ev.getX();
                initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                isUnableToDrag = false;
                scroller.computeScrollOffset();
                // Only when more than a slop of the settle remains; a nearly finished settle is
                // completed instead and the children get the down.
                if (scrollState == 2 && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > touchSlop) {
                    // Catches a settling page under the finger.
                    scroller.abortAnimation();
                    populatePending = false;
                    populate();
                    startDrag();
                } else {
                    completeScroll(false);
                    isBeingDragged = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Every event seen here also goes to the velocity tracker, so the fling speed on release
        // includes moves made before the drag began.
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the pager takes no touches.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches here stops any settle and lifts the release hold, so pages
                // are brought up to date under the finger.
                scroller.abortAnimation();
                populatePending = false;
                populate();
                lastMotionX = initialMotionX = ev.getX();
                initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                if (!isBeingDragged) {
                    float xDiff = Math.abs(x - initialMotionX);
                    float yDiff = Math.abs(ev.getY(index) - initialMotionY);
                    // Here the horizontal movement only has to beat the vertical, a looser test
                    // than in onInterceptTouchEvent.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        startDrag();
                        lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
                    }
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity in px per second, capped at the system's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity(activePointerId);
                    // Held until the settle ends, so the populate inside setCurrentItemInternal
                    // only records the target index.
                    populatePending = true;
                    ItemInfo ii = infoForCurrentScrollPosition();
                    int width = Math.max(1, getClientWidth());
                    // How far past the page at the scroll position the view sits, computed as in
                    // pageScrolled.
                    float pageOffset = ((float) getScrollX() / width - ii.offset) / (ii.weight > 0 ? ii.weight : 1.0f);
                    int index = ev.findPointerIndex(activePointerId);
                    // Falls back to the last known x when the active pointer is not in this event.
                    int totalDelta = (int) ((index < 0 ? lastMotionX : ev.getX(index)) - initialMotionX);
                    int nextPage = determineTargetPage(ii.position, pageOffset, velocity, totalDelta);
                    setCurrentItemInternal(nextPage, true, true, velocity);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back onto the current page without a selection
                    // callback.
                    scrollToItem(currentItem, true, 0, false);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger takes over the drag from its own position.
                int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // If the lifted finger was the active one, onSecondaryPointerUp has switched to
                // another pointer, and lastMotionX is resynced to it.
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0) {
                    lastMotionX = ev.getX(index);
                }
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void startDrag() {
        isBeingDragged = true;
        if (getParent() != null) {
            // Stops ancestors from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(1);
    }

    private void resetTouch() {
        isBeingDragged = false;
        isUnableToDrag = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            // The tracker is recycled at the end of each gesture and obtained again by
            // trackVelocity.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // When the active finger lifts, the drag moves to pointer 0, or to pointer 1 if 0 was
            // lifted; the velocity starts over so the switch does not look like a fling.
            int newIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newIndex);
            activePointerId = ev.getPointerId(newIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /** Drags by the finger's movement, kept between the first and last live page. */
    private void performDrag(float x) {
        if (items.isEmpty()) {
            return;
        }
        // A finger moving left gives a positive deltaX and scrolls right, toward later pages.
        float deltaX = lastMotionX - x;
        lastMotionX = x;
        int width = getClientWidth();
        // The bounds are the left edges of the first and last live pages, so a drag never goes
        // past pages that do not exist.
        float leftBound = width * items.get(0).offset;
        float rightBound = width * items.get(items.size() - 1).offset;
        float scrollX = Math.max(leftBound, Math.min(rightBound, getScrollX() + deltaX));
        // The fraction lost when scrollX is cast to int is kept in lastMotionX so slow drags still
        // add up, e.g. scrollX 100.6 scrolls to 100 and lastMotionX gains 0.6.
        lastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
    }

    /**
     * A fling goes one page in its direction; otherwise the page more than 60% shown (40% when
     * moving forward) wins.
     */
    private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            // Positive velocity is a finger moving right, toward earlier pages, and settles on
            // currentPage, the page partly shown at the left; negative goes to the next page.
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            // When the page at the scroll position is at or after currentItem, the offset must
            // reach 0.6 to advance; before it, 0.4 is enough. E.g. offset 0.65 on page 2 with
            // currentItem 2 gives 2 + (int) 1.05 = 3.
            float truncator = currentPage >= currentItem ? 0.4f : 0.6f;
            targetPage = currentPage + (int) (pageOffset + truncator);
        }
        if (!items.isEmpty()) {
            // Clamped to the live pages, so a fling forward from the last page stays on it.
            targetPage = Math.max(items.get(0).position, Math.min(targetPage, items.get(items.size() - 1).position));
        }
        return targetPage;
    }

    // ---------------------------------------------------------------- saved state

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        if (adapter != null) {
            // The adapter's own state travels in SavedState.adapterState.
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            // always is true so the saved page is applied even when it matches currentItem.
            setCurrentItemInternal(saved.position, false, true, 0);
        } else {
            // No adapter yet: kept until setAdapter applies it.
            restoredItem = saved.position;
            restoredAdapterState = saved.adapterState;
            restoredLoader = saved.loader;
        }
    }
}
