/*
 * Receives the lock screen's internal broadcasts and turns each action into calls on the
 * LockScreenManager kept in host. That manager holds the context, settings, package manager, the
 * current lockScreen view and shared flags such as locked, initialized, adsEnabled and
 * pendingAdsUrl. register() has to run before any broadcast can arrive; it builds one filter for
 * sixteen actions and returns this so the caller can keep the instance for unregister(). onReceive
 * tests the action against each constant in turn and runs only the first branch that matches.
 * Several branches unlock at once when no password is set or the last unlock is still inside the
 * delay window, and otherwise pass the target package to lockScreen.requestUnlock.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.CameraShortcut;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.CallStateWatcher;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.ScreenSizeUpdater;
import com.bribetix.scene.frame.patternphoto.ads.LoginStateHelper;
import com.bribetix.scene.frame.slide.R;

/**
 * Keeps no state of its own: every branch reads and writes through host, so the manager must
 * outlive the registration.
 */
class ScreenActionReceiver extends BroadcastReceiver {
    final LockScreenManager host;

    ScreenActionReceiver(LockScreenManager lockScreenManager) {
        this.host = lockScreenManager;
    }

    public ScreenActionReceiver register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_UNLOCK_SLIDE);
        intentFilter.addAction(Constants.ACTION_UNLOCK_APP_SLIDE);
        intentFilter.addAction(Constants.ACTION_CLOCK_RETURN_LOCKER_SLIDE);
        intentFilter.addAction(Constants.ACTION_MESSAGE_ITEM_CILICK_SLIDE);
        intentFilter.addAction(Constants.ACTION_CILICK_CAMERA_SLIDE);
        intentFilter.addAction(Constants.ACTION_PREVIEW_LOCKER_SLIDE);
        intentFilter.addAction(Constants.ACTION_SHOW_APP_MESSAGE_SLIDE);
        intentFilter.addAction(Constants.ACTION_CHANGE_WALLPAPER_SLIDE);
        intentFilter.addAction(Constants.ACTION_CAMERA_RETURN_LOCKER_SLIDE);
        intentFilter.addAction(Constants.ACTION_GOOGLELOGIN_RETURN_LOCKER_SLIDE);
        intentFilter.addAction(Constants.ACTION_AUDIO_RETURN_LOCKER_SLIDE);
        intentFilter.addAction(Constants.ACTION_LOCKSCREEN_AD_SLIDE);
        intentFilter.addAction(Constants.ACTION_CHANGE_SLIDE);
        intentFilter.addAction(Constants.ACTION_SHUFFLE_WALLPAPER_SLIDE);
        intentFilter.addAction(Constants.ACTION_UODATE_CONFIGURATION_SLIDE);
        intentFilter.addAction(Constants.ACTION_DELETE_APP_MESSAGE_SLIDE);
        // From API 33 a dynamically registered receiver must declare whether it is exported, and
        // the flag keeps these actions private to the app.
        if (Build.VERSION.SDK_INT >= 33) {
            // Context.RECEIVER_NOT_EXPORTED
            this.host.context.registerReceiver(this, intentFilter, 4);
        } else {
            // Only senders holding this app's signature permission reach it, as the app's own do
            this.host.context.registerReceiver(this, intentFilter, this.host.context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Returning this lets the caller hold the registered instance for the later unregister()
        // call.
        return this;
    }

    /**
     * Must follow a register() on the same context, because Android throws
     * IllegalArgumentException when unregistering a receiver it does not know.
     */
    public void unregister() {
        this.host.context.unregisterReceiver(this);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Read once up front because the unlock, app-unlock and message-click branches all use
            // it, and it may be null.
            String packageName = intent.getStringExtra("EXTRA_PKGNAME");
            if (Constants.ACTION_UNLOCK_SLIDE.equals(intent.getAction())) {
                this.host.unlock();
                // A null or empty package only unlocks. The camera package goes through
                // CameraShortcut, and any other package opens with the pending ads URL.
                if (!TextUtils.isEmpty(packageName)) {
                    if ("com.android.camera".equals(packageName)) {
                        CameraShortcut.openCamera(this.host.context, false);
                    } else {
                        ImageUtils.openApp(this.host.context, packageName, this.host.pendingAdsUrl);
                    }
                }
            } else if (Constants.ACTION_UNLOCK_APP_SLIDE.equals(intent.getAction())) {
                // No password is needed, or the last unlock is still within the delay window
                if (PasswordStyles.isNoPassword(this.host.passwordStyle) || AdUtils.isWithinWindow(this.host.settings.getLong("UNLOCK_TIME", 0L), this.host.settings.getLong("DELAY_PASSWORD_TIME ", 0L))) {
                    this.host.unlock();
                    ImageUtils.launchApp(this.host.context, packageName);
                } else if (this.host.lockScreen != null) {
                    // A password is required, so the package goes to the lock screen's unlock
                    // request instead of being launched; with no lockScreen the broadcast is
                    // dropped.
                    this.host.lockScreen.requestUnlock(packageName);
                }
            } else if (Constants.ACTION_CLOCK_RETURN_LOCKER_SLIDE.equals(intent.getAction())) {
                // Acts only while a clock return is marked pending, and clears the mark after
                // showing, so a repeated broadcast does nothing.
                if (ImageUtils.isClockReturnPending(context)) {
                    this.host.tryShowLockScreen();
                    ImageUtils.clearClockReturn(context);
                }
            } else if (Constants.ACTION_PREVIEW_LOCKER_SLIDE.equals(intent.getAction())) {
                // The index (default 0) and the answer are stored before tryShowLockScreen runs,
                // so they are already saved when it does.
                this.host.prefs.setQuestionIndex(intent.getIntExtra("unlockPosition", 0));
                this.host.prefs.setUnlockAnswer(intent.getStringExtra("unlockAnswer"));
                this.host.tryShowLockScreen();
            } else if (Constants.ACTION_SHOW_APP_MESSAGE_SLIDE.equals(intent.getAction())) {
                // Any failure in this branch, including NameNotFoundException for an unknown
                // package, is swallowed and the message is dropped.
                try {
                    if (this.host.lockScreen != null) {
                        // Messages are built only while a lockScreen exists, and the timestamp is
                        // the time of receipt.
                        MessageInfo adInfo = new MessageInfo();
                        adInfo.time = System.currentTimeMillis();
                        // With listener support the intent carries the full notification fields
                        // and the id comes from EXTRA_PKGNAME_ID. Otherwise the id falls back to
                        // the package name, and an empty title is replaced with the app's label.
                        if (ImageUtils.isNotificationListenerSupported()) {
                            adInfo.title = intent.getStringExtra("EXTRA_TITLE");
                            adInfo.content = intent.getStringExtra("EXTRA_CONTENT_TEXT");
                            adInfo.id = intent.getStringExtra("EXTRA_PKGNAME_ID");
                            if (Build.VERSION.SDK_INT >= 21) {
                                adInfo.key = intent.getStringExtra("EXTRA_KEY");
                            }
                            adInfo.notificationId = intent.getIntExtra("EXTRA_ID", 0);
                            adInfo.packageName = intent.getStringExtra("EXTRA_PKGNAME");
                        } else {
                            adInfo.packageName = intent.getStringExtra("EXTRA_PKGNAME");
                            // Throws NameNotFoundException for a package that is not installed,
                            // which ends the branch through the catch below.
                            ApplicationInfo applicationInfo = this.host.packageManager.getApplicationInfo(adInfo.packageName, 0);
                            if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_TITLE"))) {
                                adInfo.title = applicationInfo.loadLabel(this.host.packageManager).toString();
                            } else {
                                adInfo.title = intent.getStringExtra("EXTRA_TITLE");
                            }
                            adInfo.content = intent.getStringExtra("EXTRA_CONTENT_TEXT");
                            adInfo.id = adInfo.packageName;
                        }
                        // The messaging package uses a bundled icon and leaves suppressPreview
                        // untouched. Every other package resets the flag to false first, so it
                        // stays true only after a phone-package message.
                        if ("com.android.mms".equals(adInfo.packageName)) {
                            adInfo.icon = this.host.context.getResources().getDrawable(R.drawable.android_mms);
                        } else {
                            this.host.suppressPreview = false;
                            if ("com.android.phone".equals(adInfo.packageName)) {
                                this.host.suppressPreview = true;
                            }
                            // The extra bitmap is stored next to the installed app icon, not in
                            // its place.
                            if (intent.getParcelableExtra("EXTRA_ICON_BITMAP") != null) {
                                adInfo.bitmap = (Bitmap) intent.getParcelableExtra("EXTRA_ICON_BITMAP");
                            }
                            adInfo.icon = this.host.packageManager.getApplicationIcon(adInfo.packageName);
                        }
                        // Entries without both a title and content are dropped, and the wake lock
                        // is taken only when a message is actually added.
                        if (!TextUtils.isEmpty(adInfo.title) && !TextUtils.isEmpty(adInfo.content)) {
                            this.host.acquireWakeLock();
                            this.host.lockScreen.addMessage(adInfo);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (Constants.ACTION_DELETE_APP_MESSAGE_SLIDE.equals(intent.getAction())) {
                try {
                    // If lockScreen is null, the NullPointerException is caught and the removal is
                    // silently skipped.
                    this.host.lockScreen.removeMessage(intent.getStringExtra("EXTRA_PKGNAME_ID"));
                } catch (Exception e) {
                }
            } else if (Constants.ACTION_MESSAGE_ITEM_CILICK_SLIDE.equals(intent.getAction())) {
                // An empty EXTRA_NUMBER keeps any earlier pendingAdsUrl instead of clearing it.
                if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_NUMBER"))) {
                    this.host.pendingAdsUrl = intent.getStringExtra("EXTRA_NUMBER");
                }
                if (PasswordStyles.isNoPassword(this.host.passwordStyle) || AdUtils.isWithinWindow(this.host.settings.getLong("UNLOCK_TIME", 0L), this.host.settings.getLong("DELAY_PASSWORD_TIME ", 0L))) {
                    // With no password needed, an empty package does nothing at all, not even
                    // unlock.
                    if (!TextUtils.isEmpty(packageName)) {
                        this.host.unlock();
                        ImageUtils.openApp(this.host.context, packageName, this.host.pendingAdsUrl);
                    }
                } else if (this.host.lockScreen != null) {
                    this.host.lockScreen.requestUnlock(packageName);
                }
            } else if (Constants.ACTION_CILICK_CAMERA_SLIDE.equals(intent.getAction())) {
                if (PasswordStyles.isNoPassword(this.host.passwordStyle) || AdUtils.isWithinWindow(this.host.settings.getLong("UNLOCK_TIME", 0L), this.host.settings.getLong("DELAY_PASSWORD_TIME ", 0L))) {
                    // The camera opens first and the unlock follows 500 ms later.
                    CameraShortcut.openCamera(this.host.context, false);
                    this.host.scheduleUnlock(500L);
                } else {
                    // The mode defaults to 2 when the extra is missing. Mode 2 prompts for the
                    // password with the camera package; mode 1 opens the camera with true, unlocks
                    // after 500 ms and starts watching with 800; any other value does nothing.
                    int openCameraMode = intent.getIntExtra("ACTION_OPEN_CAMERA", 2);
                    if (openCameraMode == 2) {
                        if (this.host.lockScreen != null) {
                            this.host.lockScreen.requestUnlock("com.android.camera");
                        }
                    } else if (openCameraMode == 1) {
                        CameraShortcut.openCamera(this.host.context, true);
                        this.host.scheduleUnlock(500L);
                        this.host.cameraShortcut.startWatching(this.host.context, 800);
                    }
                }
            } else if (Constants.ACTION_CHANGE_WALLPAPER_SLIDE.equals(intent.getAction())) {
                // The type defaults to 1000000. While unlocked, 1000000 sets adsEnabled and
                // refreshes the cache, while 1000001 clears the wallpaper only if adsEnabled was
                // true, so a second 1000001 does nothing. While locked the type is ignored and
                // only needsRelock is cleared.
                int wallpaperType = intent.getIntExtra("CHANGE_WALLPAPER_TYPE", 1000000);
                if (!this.host.locked) {
                    if (wallpaperType == 1000000) {
                        this.host.adsEnabled = true;
                        ImageUtils.refreshWallpaperCache(this.host.context);
                    } else if (wallpaperType == 1000001 && this.host.adsEnabled) {
                        this.host.adsEnabled = false;
                        ImageUtils.clearWallpaper(this.host.context);
                    }
                } else {
                    this.host.needsRelock = false;
                }
            } else if (Constants.ACTION_CHANGE_SLIDE.equals(intent.getAction())) {
                // Recycles the bitmaps BitmapFitter returns for the wallpaper, lock wallpaper and
                // blur paths, skipping any that is null or already recycled.
                Bitmap wallpaperBitmap = BitmapFitter.getInstance(this.host.context).getBitmap(ImageUtils.getWallpaperPath(LockerApplication.getInstance()));
                if (!(wallpaperBitmap == null || wallpaperBitmap.isRecycled())) {
                    wallpaperBitmap.recycle();
                }
                Bitmap lockWallpaperBitmap = BitmapFitter.getInstance(this.host.context).getBitmap(ImageUtils.getLockWallpaperPath(LockerApplication.getInstance()));
                if (!(lockWallpaperBitmap == null || lockWallpaperBitmap.isRecycled())) {
                    lockWallpaperBitmap.recycle();
                }
                Bitmap blurWallpaperBitmap = BitmapFitter.getInstance(this.host.context).getBitmap(ImageUtils.getBlurWallpaperPath(LockerApplication.getInstance()));
                if (!(blurWallpaperBitmap == null || blurWallpaperBitmap.isRecycled())) {
                    blurWallpaperBitmap.recycle();
                }
            } else if (Constants.ACTION_CAMERA_RETURN_LOCKER_SLIDE.equals(intent.getAction())) {
                // initialized works as a latch. A camera or launcher package on top sets it. The
                // next broadcast with any non-camera package on top, the launcher included, clears
                // it, stops the watcher and shows the lock screen. Example: camera on top gives
                // true, then launcher on top triggers the relock and sets false.
                String topPackage = ImageUtils.getTopPackage(context);
                boolean watched = this.host.cameraShortcut.isCameraPackage(this.host.context, topPackage);
                if (this.host.initialized && !watched) {
                    this.host.initialized = false;
                    this.host.cameraShortcut.stopWatching(this.host.context);
                    this.host.tryShowLockScreen();
                    return;
                }
                this.host.initialized = watched || ImageUtils.isLauncherPackage(this.host.context, topPackage);
            } else if (Constants.ACTION_GOOGLELOGIN_RETURN_LOCKER_SLIDE.equals(intent.getAction())) {
                // Shows the lock screen only while the helper reports the return as unhandled, and
                // marks it handled first so later broadcasts do nothing.
                if (!LoginStateHelper.isHandled(this.host.context)) {
                    LoginStateHelper.setHandled(this.host.context);
                    this.host.tryShowLockScreen();
                }
            } else if (Constants.ACTION_AUDIO_RETURN_LOCKER_SLIDE.equals(intent.getAction())) {
                // During a call the broadcast is ignored; once the audio mode is idle, the
                // watcher's restore() runs before relocking.
                if (CallStateWatcher.isIdleMode(this.host.audioManager.getMode())) {
                    this.host.callStateWatcher.restore();
                    this.host.tryShowLockScreen();
                }
            } else if (Constants.ACTION_LOCKSCREEN_AD_SLIDE.equals(intent.getAction())) {
                // The default here is 1000001, unlike the wallpaper branch. 1000000 cancels the
                // wallpaper alarm and posts message 1000004 through host, while 1000001 restarts
                // the static dispatcher by stopping it, then starting it.
                int wallpaperType = intent.getIntExtra("CHANGE_WALLPAPER_TYPE", 1000001);
                if (wallpaperType == 1000000) {
                    this.host.cancelWallpaperAlarm();
                    this.host.sendEmptyMessage(1000004);
                } else if (wallpaperType == 1000001) {
                    LockScreenManager.dispatcher.stop();
                    LockScreenManager.dispatcher.start();
                }
            } else if (Constants.ACTION_UODATE_CONFIGURATION_SLIDE.equals(intent.getAction())) {
                // Re-runs the screen-size initialization with the manager's context.
                ScreenSizeUpdater.initialize(this.host.context);
            } else if (Constants.ACTION_SHUFFLE_WALLPAPER_SLIDE.equals(intent.getAction())) {
                // The default of -1 matches neither case. 0 shows the manager's shuffle layout at
                // the given top offset and hides the lock screen's one. 1 removes the manager's
                // layout, shows the lock screen's one and loads the wallpaper from the download
                // record URL.
                if (intent.getIntExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", -1) == 0) {
                    int imageTop = intent.getIntExtra("EXTRA_ACTION_SHUFFLE_IMAGE_TOP", 0);
                    this.host.showShuffleWallpaper(imageTop);
                    if (this.host.lockScreen != null) {
                        this.host.lockScreen.hideShuffleWallpaper();
                    }
                } else if (1 == intent.getIntExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", -1)) {
                    this.host.removeShuffleLayout();
                    if (this.host.lockScreen != null) {
                        this.host.lockScreen.showShuffleWallpaper();
                    }
                    this.host.loadShuffleWallpaper(intent.getStringExtra("EXTRA_SHUFFLE_WALLAPAPER_DOWNLOAD_RECORD_URL"));
                }
            }
        }
    }
}
