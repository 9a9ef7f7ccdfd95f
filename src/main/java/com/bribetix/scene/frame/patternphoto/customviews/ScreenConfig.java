package com.bribetix.scene.frame.patternphoto.customviews;

import android.util.DisplayMetrics;

import com.bribetix.scene.frame.patternphoto.LockerApplication;

/**
 * The screen's size and density, read once from the application's display metrics.
 */
public class ScreenConfig {

    private static ScreenConfig instance;

    public float density;
    public int screenWidth;
    public int screenHeight;

    private ScreenConfig() {
        DisplayMetrics metrics = LockerApplication.getInstance().getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static synchronized ScreenConfig getInstance() {
        if (instance == null) {
            instance = new ScreenConfig();
        }
        return instance;
    }
}
