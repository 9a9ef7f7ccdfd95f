/*
 * Restarts the online list: the page counter goes back to 1, the footer's no-more flag is cleared,
 * the items are emptied, then page 1 is requested again.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh of the online list: reloads it from page 1.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WallpaperLiveFragment fragment;

    RefreshListener(WallpaperLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.adapter.setNoMoreData(false);
        fragment.adapter.setItems(null);
        // The page is passed explicitly, so the loader's own counter does not decide this request.
        fragment.requestHelper.loadPage(fragment.page);
    }
}
