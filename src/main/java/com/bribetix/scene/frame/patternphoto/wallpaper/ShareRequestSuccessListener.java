package com.bribetix.scene.frame.patternphoto.wallpaper;

import com.android.volley.Response;

/**
 * Answer to the download-record POST; nothing is done with it.
 */
class ShareRequestSuccessListener implements Response.Listener<String> {
    ShareRequestSuccessListener(WallpaperDetailActivity activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
