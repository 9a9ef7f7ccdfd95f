package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * The lock screen's camera shortcut: reports the tap, opens the camera, and while the camera runs
 * over a secure lock, keeps asking the lock screen to check whether the camera is still in front.
 */
public class CameraShortcut implements Runnable {

    private static CameraShortcut instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    private int interval;

    public static synchronized CameraShortcut getInstance(Context context) {
        if (instance == null) {
            instance = new CameraShortcut();
        }
        return instance;
    }

    /** Tells the lock screen the camera shortcut was tapped; action 1 opens it over the lock, 2 asks to unlock first. */
    public static void handleClick(Context context, int action) {
        Intent intent = new Intent(Constants.ACTION_CILICK_CAMERA_SLIDE);
        intent.putExtra("ACTION_OPEN_CAMERA", action);
        context.sendBroadcast(intent);
    }

    private static Intent cameraIntent(boolean secure) {
        return new Intent(secure ? MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE
                : MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
    }

    /** Opens the camera; secure opens the one that runs over the lock without unlocking. */
    public static void openCamera(Context context, boolean secure) {
        Intent intent = cameraIntent(secure).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = cameraIntent(false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /** Whether a camera app that runs over the lock exists. */
    public static boolean canUseCamera(Context context) {
        return context.getPackageManager().resolveActivity(cameraIntent(true), 0) != null;
    }

    /** Every interval ms, sends ACTION_CAMERA_RETURN_LOCKER_SLIDE until stopWatching. */
    public void startWatching(Context context, int interval) {
        this.context = context.getApplicationContext();
        this.interval = interval;
        handler.removeCallbacks(this);
        handler.postDelayed(this, interval);
    }

    public void stopWatching(Context context) {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        context.sendBroadcast(new Intent(Constants.ACTION_CAMERA_RETURN_LOCKER_SLIDE));
        handler.postDelayed(this, interval);
    }

    /** Whether the package is a camera app. */
    public boolean isCameraPackage(Context context, String packageName) {
        for (boolean secure : new boolean[] { true, false }) {
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(cameraIntent(secure), 0)) {
                if (info.activityInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
