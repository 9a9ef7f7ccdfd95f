package com.bribetix.scene.frame.patternphoto.wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed download-record POST; it is not retried.
 */
class RecordRequestErrorListener implements Response.ErrorListener {
    RecordRequestErrorListener(WallpaperDetailActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
