/*
 * Applies the wallpaper on the local screen's current page in the background, then returns a
 * result to the caller and closes that screen. For positions one and up the file name comes from
 * wallpaperPaths; for position zero it comes from wallpaperNames. The value returned by
 * ImageUtils.setWallpaper is kept in wallpaperSet, and it decides both the result code and the
 * toast.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.ToastUtils;
import com.bribetix.scene.frame.slide.R;

class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
    final WallpaperLocalActivity activity;
    private boolean wallpaperSet;

    SetWallpaperTask(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A lookup that throws or a file that cannot be read leaves wallpaperSet false, so
        // onPostExecute reports the failure.
        try {
            String filename;
            if (activity.currentPosition >= 1) {
                filename = (String) activity.wallpaperPaths.get(activity.currentPosition);
            } else {
                String pathName = (String) activity.wallpaperNames.get(activity.currentPosition);
                // Position 0 uses the stored name with its first 22 characters dropped, instead of
                // a resolved path.
                filename = pathName.substring(22);
            }
            wallpaperSet = ImageUtils.setWallpaper(filename);
            ImageUtils.refreshWallpaper(LockerApplication.getInstance());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.loadingDialog.dismiss();
        Intent intent = new Intent();
        // The caller gets the page position back whether or not setting succeeded; only the result
        // code differs.
        intent.putExtra("position", activity.currentPosition);
        activity.setResult(wallpaperSet ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        activity.finish();
        ToastUtils.show(activity, wallpaperSet ? R.string.set_wallpaper : R.string.save_failed);
    }
}
