package com.bribetix.scene.frame.patternphoto.wallpaper.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The download-record request of an online wallpaper (method 1 = POST, no body).
 */
public class WallpaperPostRequest extends StringRequest {

    public WallpaperPostRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
