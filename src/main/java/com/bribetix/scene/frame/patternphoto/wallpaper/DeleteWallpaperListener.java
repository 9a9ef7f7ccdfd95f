package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.view.View;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Delete icon of a saved wallpaper: removes its file and thumbnail and reloads the grid, keeping
 * the selected wallpaper selected and its stored index in step.
 */
class DeleteWallpaperListener implements View.OnClickListener {
    final LocalWallpaperViewHolder holder;
    final int position;

    DeleteWallpaperListener(LocalWallpaperViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LocalWallpaperFragment fragment = holder.adapter.fragment;
        ArrayList names = new ArrayList();
        WallpaperFileUtil.fillWallpaperNames(names, fragment.activity);
        String selected = fragment.wallpaperPaths.get(fragment.settings.backgroundIndex);
        new File(WallpaperFileUtil.getLocalPath(fragment.activity, (String) names.get(position))).delete();
        new File(fragment.wallpaperPaths.get(position)).delete();
        fragment.refreshWallpapers(selected);
        new PreferenceStore(fragment.activity).putInt("CURRENT_BACKGROUND_INDEX", fragment.settings.backgroundIndex);
    }
}
