package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v7.widget.by;
import android.support.v7.widget.cy;
import android.view.ViewGroup;

import com.bribetix.scene.frame.slide.R;

/**
 * Local wallpaper list adapter
 */
public class LocalWallpaperAdapter2 extends by {
    final LocalWallpaperFragment fragment;
    /**
     * Rows and count come straight from the fragment's wallpaperPaths with no copy, so list
     * changes show on the next bind.
     */
    public LocalWallpaperAdapter2(LocalWallpaperFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public cy a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(cy holder, int position) {
        bindViewHolder((LocalWallpaperViewHolder) holder, position);
    }

    public LocalWallpaperViewHolder createViewHolder(ViewGroup parent, int viewType){
        // Uses the fragment's inflater, which is set in its d(Bundle).
        return new LocalWallpaperViewHolder(this, fragment.inflater.inflate(R.layout.item_wallpaper_local, parent, false));
    }

    public void bindViewHolder(LocalWallpaperViewHolder holder, int position){
        holder.bindItem(position, holder.a);
    }
    @Override
    public int a() {
        return fragment.wallpaperPaths.size();
    }
}
