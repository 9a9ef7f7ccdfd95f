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
    /** Side of one keypad cell of the picture lockers and their style previews. */
    public int unitSize;
    /** Side of one pattern cell and the gap between cells. */
    public int itemSize;
    public int itemSpacing;
    /** Sizes of the saved square picture and of the saved shaped dot. */
    public int pictureSize;
    public int cropSize;

    private ScreenConfig() {
        DisplayMetrics metrics = LockerApplication.getInstance().getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int side = Math.min(screenWidth, screenHeight);
        unitSize = side / 6;
        itemSize = side / 5;
        itemSpacing = side / 40;
        pictureSize = unitSize * 3 / 2;
        cropSize = itemSize;
    }

    public static synchronized ScreenConfig getInstance() {
        if (instance == null) {
            instance = new ScreenConfig();
        }
        return instance;
    }
}
