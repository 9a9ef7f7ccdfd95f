package com.bribetix.scene.frame.patternphoto.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's event tracking. Events go to the log; no analytics service is reached.
 */
public class Analytics {

    private static Analytics instance;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label, Object value) {
        Log.i("Analytics", category + "/" + action + "/" + label);
    }
}
