package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version and feature checks.
 */
public class FeatureSupport {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
