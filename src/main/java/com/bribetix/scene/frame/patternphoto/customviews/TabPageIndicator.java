/*
 * Builds one equal-width tab per adapter page in a scrollable row and keeps the selected tab in
 * step with the pager. setViewPager registers this view as the pager's page-change listener and
 * rebuilds the tabs from the adapter's current count, so it must be called after the pager has its
 * adapter. Each tab's tag holds its page index, which onClick passes to setCurrentItem;
 * onPageSelected marks the matching tab and scrolls it toward the centre, and each of the three
 * page callbacks is forwarded to the listener from setOnPageChangeListener.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager: the page's icon when the adapter is a
 * StylePagerAdapter, else its title. The current page's tab is selected; tapping a tab opens its
 * page. Page changes are passed on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        if (viewPager != null) {
            // Detaching from the previous pager stops its page changes from moving these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the count is 0 and no tabs are built.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof StylePagerAdapter) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((StylePagerAdapter) adapter).getIconResId(i));
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(android.view.Gravity.CENTER);
                tab = title;
            }
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally; with setFillViewport the row is at
            // least as wide as the scroll view.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The tab is selected explicitly because setCurrentItem may fire no onPageSelected when
        // the page is already current.
        pager.setCurrentItem(initialPosition);
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                // Centres the tab: its left edge minus half the spare width, e.g. a 100-px tab at
                // left 400 in a 300-px view scrolls to 400 - 100 = 300; HorizontalScrollView
                // clamps targets past either end.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onClick(View tab) {
        // The tag is the page index stored when the tab was built.
        viewPager.setCurrentItem((Integer) tab.getTag());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
