package com.bribetix.scene.frame.patternphoto.customviews;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * What the device allows the locker: the MIUI version (system property ro.miui.ui.version.name,
 * "V5".."V8"), whether the app may draw over other apps (the lock window), MIUI's auto-start
 * permission, and the system pages where the user grants them.
 */
public final class LockerEnvironment {

    /** AppOps codes: draw over other apps, and MIUI's auto-start. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;
    private static final int OP_MIUI_AUTO_START = 10008;

    private LockerEnvironment() {
    }

    private static String miuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return miuiVersion().length() > 0;
    }

    public static boolean isMiuiV5() {
        return "V5".equals(miuiVersion());
    }

    public static boolean isMiuiV6() {
        return "V6".equals(miuiVersion());
    }

    public static boolean isMiuiV7() {
        return "V7".equals(miuiVersion());
    }

    public static boolean isMiuiV8() {
        return "V8".equals(miuiVersion());
    }

    /** Whether the app holds AppOps permission op; true where it cannot be asked. */
    private static boolean checkOp(Context context, int op) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** May the lock window be drawn over other apps. */
    public static boolean hasFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return checkOp(context, OP_SYSTEM_ALERT_WINDOW);
    }

    public static boolean needsAutoStart(Context context) {
        return isMiuiV8() && !checkOp(context, OP_MIUI_AUTO_START);
    }

    public static boolean needsPopupPermission(Context context) {
        return isMiui() && !hasFloatPermission(context);
    }

    /** MIUI V7/V8 with a permission still to grant: the guide screen is needed. */
    public static boolean needsMiuiSetup(Context context) {
        return (isMiuiV7() || isMiuiV8()) && (needsAutoStart(context) || needsPopupPermission(context));
    }

    /** On MIUI the system lock is turned off through the guide. */
    public static boolean needsLockSettingsGuide() {
        return isMiui();
    }

    /**
     * MIUI before V8: its floating-window switch, off by default, also governs the lock window.
     */
    public static boolean isSupported() {
        return isMiuiV5() || isMiuiV6() || isMiuiV7();
    }

    /** MIUI V8, where the same switch is one of the app's permissions. */
    public static boolean isEnabled() {
        return isMiuiV8();
    }

    /** A phone call rings or is going on: no lock screen now. */
    public static boolean isBlocked(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /** MIUI shows its own camera entry on the lock screen, so dragging to the camera is left to it. */
    public static boolean hasSuggestApp() {
        return isMiui();
    }

    /** MIUI's permission page for the package, or else the app's system settings page. */
    public static void openAppPermissionSettings(Activity activity, String packageName) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", packageName);
        if (!start(activity, intent)) {
            start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
        }
    }

    /** MIUI V6/V7 permission editor, where the floating-window switch is. */
    public static void openPopupSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        if (!start(activity, intent)) {
            openAppPermissionSettings(activity, activity.getPackageName());
        }
    }

    /** The system security page, where the system screen lock is turned off. */
    public static void openSystemLockSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
