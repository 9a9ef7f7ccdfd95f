/*
 * Feeds a FragmentPagerAdapter from a caller's list of fragments and a parallel icons array, which
 * TabPageIndicator reads through getIconResId; icons[i] belongs to fragments.get(i), so the array
 * must be at least as long as the list.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The style editors' tab pages: one fragment per tab, each with its tab icon.
 */
public class StylePagerAdapter extends FragmentPagerAdapter {

    private final List fragments;
    private final int[] icons;

    public StylePagerAdapter(FragmentManager manager, List fragments, int[] icons) {
        super(manager);
        this.fragments = fragments;
        this.icons = icons;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is raw, so each element must be a Fragment or this cast throws.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public int getIconResId(int position) {
        return icons[position];
    }
}
