/*
 * Keeps a full-screen lock screen overlay in the window manager. One shared instance is created
 * through getInstance, and it listens for screen, call and battery changes and for ad callbacks.
 * When the screen turns off, tryShowLockScreen checks the stored unlock style against the saved
 * passwords, inflates the layout and adds it as a system window. unlock removes that window,
 * resets wallpaper and shuffle state, reloads the ad and cancels the hourly alarm. The flags
 * locked, screenOn, callActive and pendingShow are shared between the observer callback and the
 * delayed tasks posted on this handler.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.d.a.AnalyticsSession;
import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.DismissActivity;
import com.bribetix.scene.frame.patternphoto.ads.AdCallback;
import com.bribetix.scene.frame.patternphoto.ads.SystemLockGate;
import com.bribetix.scene.frame.patternphoto.ads.BannerAdHolder;
import com.bribetix.scene.frame.patternphoto.ads.CameraShortcut;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.CallStateWatcher;
import com.bribetix.scene.frame.patternphoto.ads.RequestManager;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.data.LockerDataStore;
import com.bribetix.scene.frame.patternphoto.customviews.LockerEnvironment;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockScreen;
import com.bribetix.scene.frame.patternphoto.lockscreen2.ShuffleWallpaperLayout;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryEvent;
import com.bribetix.scene.frame.patternphoto.receiver.DateChangeObservable;
import com.bribetix.scene.frame.patternphoto.receiver.CallStateObservable;
import com.bribetix.scene.frame.patternphoto.receiver.ScreenObserver;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryObservable;
import com.bribetix.scene.frame.slide.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * Singleton handler that owns the lock screen overlay window. It reacts to screen, call
 * and battery observers and to ad callbacks. Message 1000000 starts a CallPreviewTask and 1000004
 * reloads the ad.
 */
@SuppressLint("InlinedApi")
public class LockScreenManager extends Handler implements AdCallback, Observer {

    /**
     * Copied from UNLOCK_PASSWORD_STYLE_PAST in tryShowLockScreen and passed to layoutWorkspace
     * when the view is inflated.
     */
    int passwordStyle;
    /**
     * Read from UNLOCK_STYLE in tryShowLockScreen and forced to 0 there when the password this
     * style needs has not been saved.
     */
    private int unlockStyle;

    /**
     * Set when a call interrupts a shown lock screen, so the lock screen is shown again once
     * CallStateObservable reports the call has ended.
     */
    private boolean pendingShow;
    /**
     * Guards showShuffleWallpaper so that at most one shuffle panel is added to the lock screen at
     * a time.
     */
    private boolean shuffleShown;
    /**
     * Created lazily under lock by getInstance and kept for the life of the process, together with
     * the context passed on the first call.
     */
    private static LockScreenManager instance;
    public static ArrayList activeInstances = new ArrayList();

    /**
     * Set in the constructor and used to reload the ad; it is static, so the last instance
     * constructed owns it.
     */
    public static BannerAdHolder dispatcher;

    private SoundPool soundPool;
    private DateWatch dateWatch;

    /**
     * Monitor for getInstance only, so two threads calling it at once cannot build two managers.
     */
    private static final Object lock = new Object();
    /**
     * Rebuilt by configureWindow on every inflate and used by tryShowLockScreen when the view is
     * added.
     */
    private WindowManager.LayoutParams windowParams;

    Context context;
    private WindowManager windowManager;
    private ShuffleWallpaperLayout shuffleLayout;
    private ScreenActionReceiver actionReceiver;
    private LayoutInflater inflater;

    private PowerManager.WakeLock wakeLock;
    /**
     * Latest battery status from BatteryObservable, compared with BATTERY_STATUS_CHARGING on
     * screen-off.
     */
    private int batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;

    private PasswordHelper unlockChecker;
    AudioManager audioManager;
    /**
     * Computed once in the constructor; configureWindow uses it to pick between window flags and
     * view system UI flags.
     */
    private boolean hasNavigationBar = false;

    SettingsStore prefs;
    PreferenceStore settings;
    PackageManager packageManager;
    LockerDataStore dataStore;

    /**
     * Sample id returned by soundPool.load; played when UNLOCK_RING is "1".
     */
    private int unlockSoundId;
    LockScreen lockScreen;

    CameraShortcut cameraShortcut;
    CallStateWatcher callStateWatcher;
    private LockStyleConfig lockStyleConfig;

    /**
     * A single instance that is refilled and passed to lockScreen.addMessage on every ad load.
     */
    private MessageInfo adInfo = new MessageInfo();
    String pendingAdsUrl = "";

    /**
     * True only between a successful windowManager.addView in tryShowLockScreen and the removeView
     * in unlock; both methods check it so the view is not added or removed twice.
     */
    boolean locked;
    /**
     * Last value delivered by ScreenObserver; acquireWakeLock and tryShowLockScreen read it.
     */
    private boolean screenOn;

    /**
     * When true, the delayed preview message is not sent after a call ends, even with
     * NOTIFICATION_PREVIEW enabled.
     */
    boolean suppressPreview = false;
    boolean initialized = false;
    /**
     * When unlock finds this false, it clears the lock screen images and the wallpaper and then
     * sets it back to true, so the cleanup runs once per false setting.
     */
    boolean needsRelock = true;
    boolean adsEnabled = true;
    /**
     * Tracks the call state reported by CallStateObservable; update also asks
     * callStateWatcher.isInCall() directly.
     */
    boolean callActive;

    /**
     * Starts from the framework bool config_showNavigationBar. If the identifier is not found, the
     * id is 0 and the default false stays.
     */
    private boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        // the emulator property overrides the resource setting
        try {
            // SystemProperties is not public API, so it is reached through reflection. Any failure
            // is ignored and the resource value is kept.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            // A value of "1" means hardware keys are present, so there is no navigation bar; "0"
            // forces one. Any other value, including empty, leaves the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigationBar;
    }

    /**
     * Subscribes to the screen, call and battery observables and to the ad holder, starts one
     * worker thread, and loads the unlock sound. The SoundPool allows one stream at a time on
     * STREAM_RING.
     */
    private LockScreenManager(Context context) {
        this.context = context;
        settings = new PreferenceStore(LockerApplication.getInstance());
        packageManager = this.context.getPackageManager();
        unlockChecker = new PasswordHelper(this.context);
        prefs = new SettingsStore(this.context);
        windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(this.context);
        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        dispatcher = BannerAdHolder.getInstance(LockerApplication.getInstance());
        dispatcher.addListener(this);
        dataStore = LockerDataStore.getInstance(LockerApplication.getInstance());
        startWorker();
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        unlockSoundId = soundPool.load(this.context, R.raw.unlocker, 1);
        ScreenObserver.getInstance(this.context).addObserver(this);
        CallStateObservable.getInstance(this.context).addObserver(this);
        BatteryObservable.getInstance(this.context).addObserver(this);
        hasNavigationBar = hasNavigationBar(this.context);
        cameraShortcut = CameraShortcut.getInstance(this.context);
        callStateWatcher = CallStateWatcher.getInstance(this.context);
        lockStyleConfig = LockStyleConfig.getInstance(LockerApplication.getInstance());
    }

    /**
     * Later calls return the existing manager and ignore their context argument.
     */
    public static LockScreenManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new LockScreenManager(context);
            }
            return instance;
        }
    }

    /**
     * Runs only while FRIST_PASSWORD_STYLE is true, then sets it false, so the mapping happens
     * once. Because && binds tighter than ||, the first test reads as style 0, or style 7 with
     * unlockMyLover 0. For example, style 7 with unlockMyLover 1 falls to the last branch and
     * needs a number password.
     */
    private void migrateUnlockStyle() {
        if (settings.getBoolean("FRIST_PASSWORD_STYLE", true)) {
            int unlockStyle = settings.getInt("UNLOCK_STYLE", 0);
            if (unlockStyle == 0 || unlockStyle == 7 && lockStyleConfig.unlockMyLover == 0) {
                // unlock without psd
                settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
                lockStyleConfig.unlockPasswordStylePast = 0;
            } else if (unlockStyle == 7 && lockStyleConfig.unlockMyLover == 2) {
                //switch pattern
                if (unlockChecker.hasPatternPassword()) {
                    settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 2);
                    lockStyleConfig.unlockPasswordStylePast = 2;
                } else {
                    // unlock without psd
                    settings.putInt("UNLOCK_STYLE", 0);
                    lockStyleConfig.unlockStyle = 0;
                    settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
                    lockStyleConfig.unlockPasswordStylePast = 0;
                }
            } else {
                if (unlockChecker.hasNumberPassword()) {
                    settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
                    lockStyleConfig.unlockPasswordStylePast = 1;
                } else {
                    // unlock without psd
                    settings.putInt("UNLOCK_STYLE", 0);
                    lockStyleConfig.unlockStyle = 0;
                    settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
                    lockStyleConfig.unlockPasswordStylePast = 0;
                }
            }
            settings.putBoolean("FRIST_PASSWORD_STYLE", false);
        }
    }

    /**
     * Returns false and clears lockScreen when inflation gives null. The root of the layout must
     * be a LockScreen, because the view is cast without a check.
     */
    @SuppressLint("RtlHardcoded")
    public boolean inflateLockScreen(int resId) {
        View view = inflater.inflate(resId, null);
        if (view != null) {
            migrateUnlockStyle();
            lockScreen = (LockScreen) view;
            // Receives the unlockStyle and passwordStyle fields as tryShowLockScreen set them
            // before this call.
            lockScreen.layoutWorkspace(unlockStyle, passwordStyle);
            // Window parameters are built after the view exists, because the navigation-bar path
            // sets flags on the view itself.
            configureWindow(lockScreen);
            return true;
        } else {
            lockScreen = null;
            return false;
        }
    }

    /**
     * Each call starts a new thread. The constructor, StartWorkerTask and unlock (through
     * postToMainThread) can all reach it.
     */
    public void startWorker() {
        new Thread(new WorkerTask(this)).start();
    }

    private void configureWindow(View view) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // HIDE_STATUS_BAR selects TYPE_SYSTEM_ERROR, which sits above the status bar; otherwise
        // TYPE_SYSTEM_ALERT is used.
        if (new SettingsStore(context).getBoolean("HIDE_STATUS_BAR", false)) {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // SHUT_DOWN is a one-shot flag: it forces the higher window type for a single inflate and
        // is cleared at once.
        if (prefs.getBoolean("SHUT_DOWN", false)) {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            prefs.putBoolean("SHUT_DOWN", false);
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.windowAnimations = R.style.Theme_LockScreen_Anim;
        // With a navigation bar on API 19 or later, immersive view flags hide the bar, and
        // windowParams.flags is not assigned in this branch.
        if (hasNavigationBar && Build.VERSION.SDK_INT >= 19) {
            setSystemUiFlags(view);
        } else {
            windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // This branch is reached with API above 18 only when there is no navigation bar, and
            // it adds dimming behind the window.
            if (Build.VERSION.SDK_INT > 18) {
                windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
        }
    }

    /**
     * Picks immersive sticky flags on API 19 or later, so the hidden navigation bar comes back
     * only briefly after a swipe. Older levels get the low-profile set. A null view gets no flags.
     */
    private void setSystemUiFlags(View view) {
        final int flags = Build.VERSION.SDK_INT >= 19
                ? (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        if (view != null) {
            view.setSystemUiVisibility(flags);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted by update 2000 ms after a call ends, when NOTIFICATION_PREVIEW is on. The
            // preview work runs on its own thread.
            case 1000000:
                new Thread(new CallPreviewTask(this)).start();
                break;
            // Sent by unlock and onAdError, so the ad reload runs on this handler's thread.
            case 1000004:
                dispatcher.reloadAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // On screen-off this may add the lock screen immediately, and it then posts
        // RetryShowLockTask after 100 ms regardless of the outcome.
        if (observable instanceof ScreenObserver) {
            screenOn = (Boolean) data;
            // Our screen is shown on screen-off only when no call is active and the system
            // keyguard is not locked.
            if (!screenOn && !callActive && !callStateWatcher.isInCall()) tryShowLockScreen();
            // Records a lock that is still shown during a call, so the call-end path knows to show
            // it again.
            if (callActive && locked) pendingShow = true;
            if (screenOn) {
                if (locked) {
                    // When SystemLockGate allows skipping for the current lock state, the overlay
                    // is removed right away and the unlock is recorded.
                    if (SystemLockGate.canSkip(ImageUtils.getLockState(context))) {
                        unlock();
                        SystemLockGate.recordUnlock(context);
                    } else {
                        if (callStateWatcher.isInCall()) {
                            unlock();
                        } else {
                            // Otherwise unlocking is retried 100 ms later by RetryUnlockTask
                            // instead of being decided now.
                            postDelayed(new RetryUnlockTask(this), 100);
                        }
                    }
                    if (lockScreen != null)
                        lockScreen.resumeWorkspace();
                } else {
                    // Screen on without a lock: ShowLockTask gets another chance after 100 ms.
                    postDelayed(new ShowLockTask(this), 100);
                }
            } else {
                if (locked) {
                    if (lockScreen != null)
                        lockScreen.pauseWorkspace();
                    // An event whose type is not 2 arms one wallpaper change request, sent at the
                    // first screen-off once the type is 2 (charging).
                    if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING && wallpaperChangePending) {
                        wallpaperChangePending = false;
                        Intent intent = new Intent(Constants.ACTION_LOCKSCREEN_AD_SLIDE);
                        intent.putExtra("CHANGE_WALLPAPER_TYPE", 1000001);
                        context.sendBroadcast(intent);
                    }
                }
                postDelayed(new RetryShowLockTask(this), 100);
            }
        } else if (observable instanceof CallStateObservable) {
            // The call observer delivers a Boolean: true for an active call, false when the call
            // ends.
            Boolean active = (Boolean) data;
            // An active call takes down a showing lock screen. pendingShow brings it back
            // once the call ends.
            if (active) {
                callActive = true;
                if (locked) {
                    pendingShow = true;
                    unlock();
                }
            } else {
                callActive = false;
                if (pendingShow) {
                    // A successful tryShowLockScreen resets the UNLOCK_TIME setting as on any new
                    // lock. pendingShow is cleared whether or not the screen was shown.
                    tryShowLockScreen();
                    if (!suppressPreview) {
                        if (prefs.getBoolean("NOTIFICATION_PREVIEW", false)) {
                            sendEmptyMessageDelayed(1000000, 2000L);
                        }
                    }
                    pendingShow = false;
                }
            }
        } else if (observable instanceof BatteryObservable) {
            // The type is stored for the next screen-off check, and any status other than charging
            // arms the one-shot wallpaper broadcast.
            BatteryEvent event = (BatteryEvent) data;
            batteryStatus = event.type;
            if (event.type != BatteryManager.BATTERY_STATUS_CHARGING) {
                wallpaperChangePending = true;
            }
            // The battery display is updated only while the overlay is added.
            if (locked && event != null) {
                lockScreen.updateBattery(event);
            }
        } else if (observable instanceof DateChangeObservable) {
            // Date changes restart the worker from the application's main handler, not from this
            // handler.
            postToMainThread();
        }
    }

    private void postToMainThread() {
        LockerApplication.mainHandler.post(new StartWorkerTask(this));
    }

    /**
     * Returns silently when LockerEnvironment reports blocking, a missing overlay permission on
     * supported or enabled systems, or a turned-off active_locker_preference.
     */
    public void tryShowLockScreen() {
        if (LockerEnvironment.isBlocked(context)) {
            return;
        }
        if (LockerEnvironment.isSupported() && !LockerEnvironment.hasFloatPermission(context)) {
            return;
        }
        if (LockerEnvironment.isEnabled() && !LockerEnvironment.hasFloatPermission(context)) {
            return;
        }
        if (!prefs.getBoolean("active_locker_preference", true)) {
            return;
        }
        // Settings are reloaded on every show, so a style changed elsewhere takes effect at the
        // next lock.
        settings = new PreferenceStore(LockerApplication.getInstance());
        unlockStyle = settings.getInt("UNLOCK_STYLE", 0);
        passwordStyle = settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
        // Styles 1 and 4 need a saved pattern, and styles 2, 3, 5 and 8 need a number password.
        // For example, a stored style 2 with no number password is shown as style 0.
        if (unlockStyle == 1 || unlockStyle == 4) {
            if (!unlockChecker.hasPatternPassword()) {
                unlockStyle = 0;
            }
        }
        if (unlockStyle == 2 || unlockStyle == 3) {
            if (!unlockChecker.hasNumberPassword()) {
                unlockStyle = 0;
            }
        }
        if (unlockStyle == 5 || unlockStyle == 8) {
            if (!unlockChecker.hasNumberPassword()) {
                unlockStyle = 0;
            }
        }
        if (!locked) {
            // UNLOCK_TIME becomes the current time only when a delay time is stored and
            // PasswordStyles.isNoPassword is false for this password style. Otherwise it is 0.
            long timeDelayPsdRunning = settings.getLong("DELAY_PASSWORD_TIME ", 0L);
            if (timeDelayPsdRunning != 0) {
                if (PasswordStyles.isNoPassword(passwordStyle)) {
                    settings.putLong("UNLOCK_TIME", 0L);
                } else {
                    settings.putLong("UNLOCK_TIME", System.currentTimeMillis());
                }
            } else {
                settings.putLong("UNLOCK_TIME", 0L);
            }
            // The dismiss activity is shown before the window is added. When inflation fails,
            // locked stays false and the overlay is not added.
            DismissActivity.show(context, false);
            if (inflateLockScreen(Constants.LOCK_SCREEN_LAYOUT[0])) {
                windowManager.addView(lockScreen, windowParams);
                locked = true;
            }
        } else {
            // While already locked, a screen-off only brings up the dismiss activity again, this
            // time with true.
            if (!screenOn) {
                DismissActivity.show(context, true);
            }
        }
    }

    public LockScreen getLockView() {
        return lockScreen;
    }

    /**
     * True between startReceivers and stopReceivers.
     */
    public boolean isRunning() {
        return actionReceiver != null;
    }

    /**
     * Safe to call twice: each receiver is released once and its field is set to null.
     */
    public void stopReceivers() {
        if (actionReceiver != null) {
            actionReceiver.unregister();
            actionReceiver = null;
        }
        if (dateWatch != null) {
            dateWatch.cancel();
            dateWatch = null;
        }
    }

    /**
     * Creates and registers each receiver only when its field is null, so repeated calls do not
     * register duplicates.
     */
    public void startReceivers() {
        if (actionReceiver == null) {
            actionReceiver = new ScreenActionReceiver(this);
            actionReceiver.register();
        }
        if (dateWatch == null) {
            dateWatch = new DateWatch(this);
            dateWatch.start();
        }
    }

    /**
     * Does nothing unless locked. The sound and the dismiss activity come first, then the window
     * is removed.
     */
    public void unlock() {
        if (locked) {
            playUnlockSound();
            DismissActivity.dismiss(context);
            windowManager.removeView(lockScreen);
            if (!needsRelock) {
                needsRelock = true;
                if (lockScreen != null)
                    lockScreen.clearImages();
                ImageUtils.clearWallpaper(context);
                ImageUtils.setWallpaper(context, (Bitmap) null);
            }
            // An open shuffle panel goes with the lock screen, so the next lock can open one.
            removeShuffleLayout();
            if (lockScreen != null) {
                lockScreen = null;
            }
            locked = false;
            // DIGITAL_UNLOCK is set to true on every unlock.
            settings.putBoolean("DIGITAL_UNLOCK", true);
            // The worker restarts on unlock unless MANU_INIT_APPS is set.
            if (!prefs.getBoolean("MANU_INIT_APPS", false)) {
                postToMainThread();
            }
            // Also asks for a fresh ad, cancels the hourly wallpaper alarm, may send the daily
            // active event and drops any pending shuffle downloads.
            sendEmptyMessage(1000004);
            cancelWallpaperAlarm();
            reportDailyActive(context);
            cancelShuffleRequests();
        }
    }

    /**
     * Cancels by the tag that loadShuffleWallpaper sets on its requests; errors from the queue are
     * swallowed.
     */
    private void cancelShuffleRequests() {
        try {
            RequestManager.getInstance().getRequestQueue().cancelAll("POST_DOWNLOAD_SHUFFLE_TAG");
        } catch (Exception ignored) {
        }
    }

    /**
     * UNLOCK_RING may be stored as a string or as an int. The getInt fallback covers the int form,
     * so "1" and 1 give the same result.
     */
    private void playUnlockSound() {
        try {
            String unlockRing;
            try {
                unlockRing = prefs.getString("UNLOCK_RING", "0");
            } catch (Exception e) {
                unlockRing = String.valueOf(prefs.getInt("UNLOCK_RING", 0));
            }
            // "1" plays the bundled sound and "2" a system ringtone. Both are skipped while music
            // is playing, and any other value plays nothing.
            if ("1".equals(unlockRing)) {
                if (!audioManager.isMusicActive()) {
                    soundPool.play(unlockSoundId, 1, 1, 100, 0, 1);
                }
            } else if ("2".equals(unlockRing)) {
                if (!audioManager.isMusicActive()) {
                    int id = prefs.getInt("SYSTEM_RING_DEFAULT", 0);
                    if (id != 0) {
                        RingtoneManager.getRingtone(
                                context,
                                Uri.parse("content://media/internal/audio/media/"
                                        + id)).play();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The stored time and today are compared by day of the year only. The time is saved only when
     * FeatureSupport allows the event, so otherwise the check repeats on every unlock.
     */
    private void reportDailyActive(Context context) {
        try {
            long time = prefs.getLong("HAS_REPORT_ACTIVE", 0L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Calendar currentTime = Calendar.getInstance();
            if (calendar.get(Calendar.DAY_OF_YEAR) != currentTime.get(Calendar.DAY_OF_YEAR)) {
                boolean isSupported = FeatureSupport.isSupported(context);
                if (isSupported) {
                    AnalyticsSession.onEvent(context, "APP_ACTIVE_ALL");
                    prefs.putLong("HAS_REPORT_ACTIVE", System.currentTimeMillis());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The unlock runs on this handler after delay milliseconds, through DelayedUnlockTask.
     */
    void scheduleUnlock(long delay) {
        postDelayed(new DelayedUnlockTask(this), delay);
    }

    @Override
    public void onAdLoaded(com.pingstart.adsdk.Ad loadedAd) {
        if (lockScreen != null) {
            adInfo.loadTime = System.currentTimeMillis();
            adInfo.title = loadedAd.getTitle();
            adInfo.content = loadedAd.getDescription();
            adInfo.requestId = UUID.randomUUID().toString();
            adInfo.action = Constants.ACTION_LOCKSCREEN_AD_SLIDE;
            adInfo.type = 3;
            lockScreen.addMessage(adInfo);
            scheduleWallpaperAlarm();
        }
    }

    @Override
    public void onAdClicked() {
        // Tells the receiver of ACTION_UNLOCK_APP_SLIDE about the click, with EXTRA_ADS_URL as the
        // package extra.
        Intent intent = new Intent(Constants.ACTION_UNLOCK_APP_SLIDE);
        intent.putExtra("EXTRA_PKGNAME", "EXTRA_ADS_URL");
        context.sendBroadcast(intent);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdError() {
        // A failed load is retried by reloading through message 1000004.
        sendEmptyMessage(1000004);
    }

    /**
     * The first broadcast fires one hour (3600000 ms) from now and then every hour. RTC does not
     * wake a sleeping device, and setting it again replaces the alarm with the matching
     * PendingIntent.
     */
    public void scheduleWallpaperAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(Constants.ACTION_LOCKSCREEN_AD_SLIDE);
        i.putExtra("CHANGE_WALLPAPER_TYPE", 1000001);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3600000L, 3600000L, pi);
    }

    /**
     * Extras are not part of PendingIntent matching, so this intent with action
     * ACTION_LOCKSCREEN_AD_SLIDE and request code 0 cancels the alarm set by
     * scheduleWallpaperAlarm.
     */
    final void cancelWallpaperAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(Constants.ACTION_LOCKSCREEN_AD_SLIDE);
        i.putExtra("CHANGE_WALLPAPER_TYPE", 1000000);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.cancel(pi);
    }

    /**
     * The panel is detached only while lockScreen is set; then shuffleShown is reset so a later
     * panel can be added.
     */
    final void removeShuffleLayout() {
        if (shuffleLayout != null) {
            if (lockScreen != null) {
                lockScreen.removeView(shuffleLayout);
                shuffleLayout = null;
                shuffleShown = false;
            }
        }
    }

    /**
     * The tag lets cancelShuffleRequests drop it on unlock. A null or
     * empty name does nothing.
     */
    void loadShuffleWallpaper(String requestName) {
        // Volley POSTs to the given URL, and the success and error listeners receive the result on
        // the queue's delivery thread.
        if (!TextUtils.isEmpty(requestName)) {
            try {
                StringRequest request = new StringRequest(
                        Request.Method.POST, requestName,
                        new ShuffleLoadSuccessListener(this),
                        new ShuffleLoadErrorListener(this));
                // This tag is the one cancelShuffleRequests cancels on unlock.
                request.setTag("POST_DOWNLOAD_SHUFFLE_TAG");
                RequestManager.getInstance().getRequestQueue().add(request);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts true, so the first charging screen-off can send one wallpaper change; update clears
     * it after sending.
     */
    private boolean wallpaperChangePending = true;

    /**
     * Expects lockScreen to be set, since the panel is added to it. loadBottom is passed to the
     * panel before it is attached.
     */
    void showShuffleWallpaper(int loadBottom) {
        if (!shuffleShown) {
            shuffleLayout = (ShuffleWallpaperLayout)
                inflater.inflate(R.layout.layout_shuffle_wallpaper, null);
            if (shuffleLayout != null) {
                shuffleShown = true;
                shuffleLayout.setLoadImageBottom(loadBottom);
                shuffleLayout.setLockScreen(lockScreen);
                lockScreen.addView(shuffleLayout);
            }
        }
    }

    /**
     * Works only when WAKE_LOCK is on and the screen is off. One FULL_WAKE_LOCK is created lazily
     * and reused.
     */
    final void acquireWakeLock() {
        if (prefs.getBoolean("WAKE_LOCK", true)) {
            if (!screenOn) {
                // wakes the screen; the lock is released right away
                try {
                    if (wakeLock == null) {
                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        int wakeLockFlag = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE
                                | PowerManager.FULL_WAKE_LOCK;
                        wakeLock = pm.newWakeLock(wakeLockFlag, "WEAKE_LOCK_TAG");
                    }
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE
                    // keeps it on a little longer after the release in finally.
                    wakeLock.acquire();
                } catch (Exception ignored) {
                    return;
                } finally {
                    // finally runs even after the return in the catch, so a created lock is always
                    // released.
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }
            }
        }
    }

}
