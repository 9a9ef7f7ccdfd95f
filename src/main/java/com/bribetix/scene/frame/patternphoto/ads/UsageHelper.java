package com.bribetix.scene.frame.patternphoto.ads;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How full the memory is.
 */
public class UsageHelper {

    /** Used memory in percent of the total. */
    public static int getUsagePercent(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
