/*
 * Adapts the fragment's wallpaperPaths list to grid cells. The item count is the list size, and
 * cells are inflated with the fragment's inflater. Binding is left to
 * LocalWallpaperViewHolder.bindItem, which reaches back to the fragment through this adapter.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bribetix.scene.frame.slide.R;

/**
 * Local wallpaper list adapter
 */
public class LocalWallpaperGridAdapter extends RecyclerView.Adapter {
    final LocalWallpaperFragment fragment;
    public LocalWallpaperGridAdapter(LocalWallpaperFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LocalWallpaperViewHolder) holder, position);
    }

    public LocalWallpaperViewHolder newViewHolder(ViewGroup parent, int viewType){
        // Uses the fragment's inflater, which is set in its onActivityCreated.
        return new LocalWallpaperViewHolder(this, fragment.inflater.inflate(R.layout.item_wallpaper_local, parent, false));
    }

    public void bindViewHolder(LocalWallpaperViewHolder holder, int position){
        holder.bindItem(position, holder.itemView);
    }
    @Override
    public int getItemCount() {
        // Reads the live list, so the adapter must be notified after the list is reloaded, as
        // refreshWallpapers does.
        return fragment.wallpaperPaths.size();
    }
}
