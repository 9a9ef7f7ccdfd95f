package com.bribetix.scene.frame.patternphoto.wallpaper.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bribetix.scene.frame.slide.R;

/**
 * One wallpaper of the online list; a click goes to the callback with the item's position.
 */
public class WallpaperItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView imageView;
    private final WallpaperCallback callback;

    public WallpaperItemHolder(View itemView, WallpaperCallback callback) {
        super(itemView);
        this.callback = callback;
        imageView = (ImageView) itemView.findViewById(R.id.item_wallpaper_image);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(view, getAdapterPosition());
    }
}
