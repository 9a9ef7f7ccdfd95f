package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;

/**
 * Whether the return from the Google sign-in (backup password recovery) was already handled.
 */
public class LoginStateHelper {

    private static final String KEY = "GOOGLE_LOGIN_HANDLED";

    public static boolean isHandled(Context context) {
        return new SettingsStore(context).getBoolean(KEY, false);
    }

    public static void setHandled(Context context) {
        new SettingsStore(context).putBoolean(KEY, true);
    }
}
