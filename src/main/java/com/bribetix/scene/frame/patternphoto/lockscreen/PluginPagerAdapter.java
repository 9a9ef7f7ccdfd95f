/*
 * Serves a ready-made list of views as pager pages. Each page's key object is the view itself,
 * added to the container when the page is needed and removed when it is dropped, so the same views
 * are reused rather than rebuilt.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the plugin pager at the top of the slide screen, one view per plugin.
 */
public class PluginPagerAdapter extends PagerAdapter {
    private final ArrayList views;

    public PluginPagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list is untyped, so every element must be a View or this cast throws.
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
