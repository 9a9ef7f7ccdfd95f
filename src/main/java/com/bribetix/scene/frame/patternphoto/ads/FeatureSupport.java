package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import java.util.Arrays;
import java.util.Locale;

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

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The style fonts (assets font1-9.otf) have Latin letters only. */
    public static boolean isFontSupported() {
        return Arrays.asList("en", "fr", "de", "es", "it", "pt", "nl", "id", "ms", "tr", "pl")
                .contains(Locale.getDefault().getLanguage());
    }

    /** Whether the sliding styles show their text when the user has not changed it. */
    public static boolean shouldShowText(Context context, PreferenceStore settings) {
        return isFontSupported();
    }

    /** The daily active report can go out: the network is up. */
    public static boolean isSupported(Context context) {
        return AdUtils.isNetworkAvailable(context);
    }

    /** LINE feedback is offered where LINE is common. */
    public static boolean supportsLineFeedback() {
        String country = Locale.getDefault().getCountry();
        return "JP".equals(country) || "TW".equals(country) || "TH".equals(country);
    }

    /** WeChat feedback is offered in Chinese. */
    public static boolean supportsWechatFeedback() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** One dp in pixels: the unit the keypad paddings are counted in. */
    public static float getScaleUnit(float density) {
        return density;
    }
}
