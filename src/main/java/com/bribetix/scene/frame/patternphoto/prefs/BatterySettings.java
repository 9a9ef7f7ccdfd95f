package com.bribetix.scene.frame.patternphoto.prefs;

import android.content.Context;

/**
 * The last battery level and status (BATTERY_LEVEL, BATTERY_STATUS), kept in their own store.
 */
public class BatterySettings extends PreferenceStore {

    private static BatterySettings instance;

    private BatterySettings(Context context) {
        super(context.getSharedPreferences("battery_settings", Context.MODE_PRIVATE));
    }

    public static synchronized BatterySettings getInstance(Context context) {
        if (instance == null) {
            instance = new BatterySettings(context.getApplicationContext());
        }
        return instance;
    }
}
