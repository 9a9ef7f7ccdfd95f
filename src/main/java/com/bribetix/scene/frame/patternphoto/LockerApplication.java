package com.bribetix.scene.frame.patternphoto;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application: a process-wide instance and the main-thread handler that the screens post to.
 */
public class LockerApplication extends Application {

    private static LockerApplication instance;

    public static Handler mainHandler;

    public static Handler handler;

    /** The lock screen manager, set by LockScreenService when it starts. */
    public static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenManager lockerManager;

    /** The online wallpapers the lock screen's shuffle goes through, and the next one's index. */
    public static android.util.SparseArray shuffleWallpapers;
    public static int shuffleIndex;

    /** The online list as the detail screen pages through it (position to item), and its next page. */
    public static android.util.SparseArray wallpaperList = new android.util.SparseArray();
    public static int currentPage;

    /** The app's native ad (lucky wheel, wallpaper screens), the recommend card's ad, the wheel's ad. */
    public static com.bribetix.scene.frame.patternphoto.ads.AdLoader adManager;
    public static com.bribetix.scene.frame.patternphoto.ads.InterstitialAdHolder nativeAdHolder;
    public static com.bribetix.scene.frame.patternphoto.ads.LuckyDataSource luckyDataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        handler = mainHandler;
        adManager = new com.bribetix.scene.frame.patternphoto.ads.AdLoader();
        nativeAdHolder = new com.bribetix.scene.frame.patternphoto.ads.InterstitialAdHolder();
        luckyDataSource = new com.bribetix.scene.frame.patternphoto.ads.LuckyDataSource();
    }

    public static LockerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }
}
