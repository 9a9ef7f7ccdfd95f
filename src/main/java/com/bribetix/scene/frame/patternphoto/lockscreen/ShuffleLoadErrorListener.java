package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure of the shuffle download-record POST: ignored, the record is best effort.
 */
class ShuffleLoadErrorListener implements Response.ErrorListener {
    ShuffleLoadErrorListener(LockScreenManager manager) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
