package com.d.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session calls (pause, resume, event). Reports nothing.
 */
public class AnalyticsSession {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }
}
