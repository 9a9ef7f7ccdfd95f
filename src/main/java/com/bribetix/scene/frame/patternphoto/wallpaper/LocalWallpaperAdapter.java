/*
 * Gives the local-wallpaper pager one page per entry in the activity's wallpaperPaths list,
 * inflating a page layout and loading the file at that index with Glide. Each page view is itself
 * the key object, so isViewFromObject compares by identity and destroyItem only has to remove the
 * view from the container.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.slide.R;

import java.util.UUID;

public class LocalWallpaperAdapter extends PagerAdapter {
    final WallpaperLocalActivity activity;

    LocalWallpaperAdapter(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.wallpaperPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = activity.inflater.inflate(R.layout.item_wallpaper_local_see, container, false);
        ImageView iv = (ImageView) itemView.findViewById(R.id.item_iv);
        container.addView(itemView);
        // A fresh random signature on every instantiation gives Glide a new cache key, so a file
        // that changed on disk at the same path is read again rather than served from cache.
        Glide.with(activity).load((String) activity.wallpaperPaths.get(position)).signature(new StringSignature(UUID.randomUUID().toString())).into(iv);
        return itemView;
    }
}
