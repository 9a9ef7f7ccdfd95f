package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;

/**
 * Takes the screen size anew after the configuration changed (e.g. the screen turned).
 */
public class ScreenSizeUpdater {

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenConfig screen = ScreenConfig.getInstance();
        screen.density = metrics.density;
        screen.screenWidth = metrics.widthPixels;
        screen.screenHeight = metrics.heightPixels;
    }
}
