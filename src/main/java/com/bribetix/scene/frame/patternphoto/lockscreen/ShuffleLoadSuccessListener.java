package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.android.volley.Response;

/**
 * Result of the shuffle download-record POST. The server's answer is not used.
 */
class ShuffleLoadSuccessListener implements Response.Listener<String> {
    ShuffleLoadSuccessListener(LockScreenManager manager) {
    }

    @Override
    public void onResponse(String response) {
    }
}
