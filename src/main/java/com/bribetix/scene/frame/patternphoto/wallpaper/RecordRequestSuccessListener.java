package com.bribetix.scene.frame.patternphoto.wallpaper;

import com.android.volley.Response;

/**
 * Answer to the download-record POST; nothing is done with it.
 */
class RecordRequestSuccessListener implements Response.Listener<String> {
    RecordRequestSuccessListener(WallpaperDetailActivity activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
