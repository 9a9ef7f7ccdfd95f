/*
 * Lazily builds one Volley request queue on the LockerApplication instance and gives the same
 * queue to every caller; getInstance is synchronized, so threads racing on first use cannot build
 * two queues.
 */
package com.bribetix.scene.frame.patternphoto.ads;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bribetix.scene.frame.patternphoto.LockerApplication;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue requestQueue = Volley.newRequestQueue(LockerApplication.getInstance());

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
