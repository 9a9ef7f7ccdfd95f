/*
 * Holds one grid cell's image, delete button and select icon. On bind it loads the wallpaper at
 * its position and attaches the click listeners. It sets icon visibility from the fragment's edit
 * mode and selected index, then records its icons in the fragment's position-keyed maps so the
 * fragment can toggle them later.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.slide.R;

public class LocalWallpaperViewHolder extends RecyclerView.ViewHolder {
    final LocalWallpaperGridAdapter adapter;
    ImageView backgroundImage, deleteButton, selectIcon;
    public LocalWallpaperViewHolder(LocalWallpaperGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        backgroundImage = (ImageView) itemView.findViewById(R.id.background_image);
        deleteButton = (ImageView) itemView.findViewById(R.id.delete_image);
        selectIcon = (ImageView) itemView.findViewById(R.id.select_image);
    }

    void bindItem(final int position, View itemView){
        String path = adapter.fragment.wallpaperPaths.get(position);
        Glide.with(adapter.fragment.getActivity()).load(path).centerCrop().crossFade().into(backgroundImage);

        itemView.setOnClickListener(new SelectWallpaperListener(this, position));

        // init delete icon
        deleteButton.setTag(Integer.valueOf(position));
        deleteButton.setOnClickListener(new DeleteWallpaperListener(this, position));
        // Position 0 never shows a delete button. In edit mode the selected wallpaper's button is
        // hidden too: with index 3 selected, cell 3 hides it while every other cell from 1 up
        // shows it.
        if (position >= 1) {
            adapter.fragment.deleteIcons.put(position, deleteButton);
            if (adapter.fragment.editMode) {
                deleteButton.setVisibility(View.VISIBLE);
                if (adapter.fragment.settings.backgroundIndex == position) {
                    deleteButton.setVisibility(View.INVISIBLE);
                }
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        if (adapter.fragment.settings.backgroundIndex == position) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.INVISIBLE);
        }
        // Recorded after visibility is set, so selectWallpaper can later toggle this exact view
        // for this position.
        adapter.fragment.selectIcons.put(position, selectIcon);
    }
}
