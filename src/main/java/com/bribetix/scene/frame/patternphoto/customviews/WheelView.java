package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: offset blank rows above and below the items, so the selected item sits in
 * the middle row between two divider lines. After a scroll stops (SnapScrollRunnable) it snaps to
 * the nearest item and reports (selectedIndex, item) to the listener; selectedIndex counts the
 * blank rows, so with offset 1 the first item is 1.
 */
public class WheelView extends ScrollView {

    /**
     * SELECTED_COLOR serves as the text color of the middle row and as the paint color; every
     * other row gets NORMAL_COLOR.
     */
    private static final int SELECTED_COLOR = 0xff0288ce;
    private static final int NORMAL_COLOR = 0xffbbbbbb;

    private final LinearLayout itemsLayout;
    private List<String> items;
    private EventReporter listener;

    /**
     * offset must be set before setItems, because setItems pads with it and createItemView sizes
     * the wheel from it.
     */
    int offset = 1;
    /**
     * Indexes the padded items list, so real items run from offset to items.size() - offset - 1.
     */
    int selectedIndex = 1;
    int lastScrollY;
    /**
     * Stays 0 until the first row is measured, and refreshItemColors does nothing while it is 0.
     */
    int itemHeight;
    int checkDelay = 50;
    int viewWidth;
    Runnable scrollerTask;
    Paint paint;
    private int[] selectedAreaBorder;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        scrollerTask = new SnapScrollRunnable(this);
        paint = new Paint();
        paint.setColor(SELECTED_COLOR);
        // One density unit of stroke makes the divider about one dp thick on any screen.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copies the list so that padding never changes the caller's list: ["A","B"] with offset 1
        // becomes ["","A","B",""].
        items = new ArrayList<>(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        // Clears the old rows so that calling setItems again rebuilds the rows instead of stacking
        // them.
        itemsLayout.removeAllViews();
        for (String item : items) {
            itemsLayout.addView(createItemView(item));
        }
        // Colors the rows for the current scroll position at once, without waiting for a scroll
        // event.
        refreshItemColors(getScrollY());
    }

    private TextView createItemView(String item) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText(item);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Only the first row is measured, because every row shares its text size, padding and
        // single line. A later setItems keeps that height. With 48 px rows and offset 1, the wheel
        // gets 48 * 3 = 144 px. If the layout params are still null, the height is left alone.
        if (itemHeight == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
            // The wheel shows offset rows above and below the selected one.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = itemHeight * (offset * 2 + 1);
                setLayoutParams(lp);
            }
        }
        return view;
    }

    private void refreshItemColors(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Whole rows scrolled past plus offset give the middle row, rounded up past half a row.
        // With 48 px rows, offset 1 and y = 100, that is 100 / 48 = 2, so 2 + 1 = 3; the remainder
        // 4 is not over 24, so the row is 3.
        int position = y / itemHeight + offset;
        if (y % itemHeight > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every scroll change, including flings and programmatic scrolls, so the colors
        // follow the motion.
        refreshItemColors(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The drawable is rebuilt from this view on each size change, with viewWidth already
        // updated.
        setBackgroundDrawable(new DividerDrawable(this));
    }

    /** Top and bottom of the middle row, where the dividers are drawn. */
    int[] getSelectedAreaBorder() {
        if (selectedAreaBorder == null) {
            // Computed on first use and then cached: offset 1 with 48 px rows gives [48, 96].
            selectedAreaBorder = new int[] { itemHeight * offset, itemHeight * (offset + 1) };
        }
        return selectedAreaBorder;
    }

    @Override
    public void fling(int velocityY) {
        // A slower fling keeps the wheel from racing past many items.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only a finger lift records the scroll position and posts scrollerTask, checkDelay ms
            // later (50 by default).
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }

    void notifySelected() {
        if (listener != null) {
            // The padded index is used directly, so with offset 1 and ["A","B"], index 1 reports
            // "A". setItems must have run first.
            listener.report(selectedIndex, items.get(selectedIndex));
        }
    }

    /** position counts items only (0 = first item). */
    public void setSeletion(int position) {
        // Position 0 with offset 1 stores selectedIndex 1. The scroll itself is posted to run
        // later on the view's message queue.
        selectedIndex = position + offset;
        post(new ScrollToItemRunnable(this, position));
    }

    public void setOnWheelViewListener(EventReporter listener) {
        this.listener = listener;
    }
}
