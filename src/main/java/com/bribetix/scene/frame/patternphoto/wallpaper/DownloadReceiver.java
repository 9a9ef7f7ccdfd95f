package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "WALLPAPER_DOWNLOAD_RECEIVE": a wallpaper was downloaded (refresh_adapter 1: list it) or set
 * (2: list it and apply it); download_filename is its thumbnail.
 */
class DownloadReceiver extends BroadcastReceiver {
    final LocalWallpaperFragment fragment;

    DownloadReceiver(LocalWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileName = intent.getStringExtra("download_filename");
        if (intent.getIntExtra("refresh_adapter", 0) == 2) {
            fragment.applyWallpaperFile(fileName, false);
        } else {
            fragment.refreshWallpapers(null);
        }
    }
}
