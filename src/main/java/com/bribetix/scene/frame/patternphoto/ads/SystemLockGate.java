package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;

import com.bribetix.scene.frame.patternphoto.analytics.Analytics;

/**
 * Whether the lock screen gives way to the system lock when the screen comes on: a secure system
 * lock is already in front, so the locker is not shown over it.
 */
public class SystemLockGate {

    public static final int LOCK_NONE = 0;
    public static final int LOCK_SHOWN = 1;
    public static final int LOCK_SECURE = 2;

    /** lockState: ImageUtils.getLockState. */
    public static boolean canSkip(int lockState) {
        return lockState == LOCK_SECURE;
    }

    /** Counts the unlock left to the system lock. */
    public static void recordUnlock(Context context) {
        Analytics.getInstance(context).trackEvent("APP_UNLOCK", "SYSTEM_LOCK", null, null);
    }
}
