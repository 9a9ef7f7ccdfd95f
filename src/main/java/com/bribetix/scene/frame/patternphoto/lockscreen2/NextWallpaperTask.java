package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.os.AsyncTask;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperFileUtil;

/**
 * Saves the shuffled wallpaper and its thumbnail under its download file name and hands the
 * thumbnail path to the layout (message 1003); an empty name means it failed.
 */
class NextWallpaperTask extends AsyncTask<Void, Void, String> {
    final ShuffleWallpaperLayout layout;

    NextWallpaperTask(ShuffleWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (layout.currentWallpaper == null || layout.wallpaperBitmap == null || layout.wallpaperBitmap.isRecycled()) {
            return "";
        }
        String filename = WallpaperFileUtil.getFilePath(layout.context, layout.currentWallpaper.imageUrl);
        // The local wallpaper grid lists and matches wallpapers by their thumbnail.
        String thumb = WallpaperFileUtil.getThumbPath(layout.context, layout.currentWallpaper.imageUrl);
        return ImageUtils.saveBitmap(filename, layout.wallpaperBitmap)
                && ImageUtils.saveScaledCopy(filename, thumb, layout.screenConfig.screenWidth / 5, layout.screenConfig.screenHeight / 5) ? thumb : "";
    }

    @Override
    protected void onPostExecute(String filename) {
        layout.handler.obtainMessage(1003, filename).sendToTarget();
    }
}
