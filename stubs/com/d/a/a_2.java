package com.d.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session calls (pause, resume, event). Reports nothing.
 */
public class a_2 {

    /** onPause */
    public static void a(Context context) {
    }

    /** onResume */
    public static void b(Context context) {
    }

    /** onEvent */
    public static void a(Context context, String event) {
    }
}
