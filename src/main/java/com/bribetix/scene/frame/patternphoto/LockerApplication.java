package com.bribetix.scene.frame.patternphoto;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bribetix.scene.frame.patternphoto.ads.AdLoader;
import com.bribetix.scene.frame.patternphoto.ads.InterstitialAdHolder;
import com.bribetix.scene.frame.patternphoto.ads.LuckyDataSource;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenManager;

/**
 * The application: a process-wide instance and the main-thread handler that the screens post to.
 */
public class LockerApplication extends Application {

    private static LockerApplication instance;

    public static Handler mainHandler;

    /** The lock screen manager, set by LockScreenService when it starts. */
    public static LockScreenManager lockerManager;

    /** The online wallpapers the lock screen's shuffle goes through, and the next one's index. */
    public static SparseArray shuffleWallpapers;
    public static int shuffleIndex;

    /** The online list as the detail screen pages through it (position to item), and its next page. */
    public static SparseArray wallpaperList = new SparseArray();
    public static int currentPage;

    /** The app's native ad (lucky wheel, wallpaper screens), the recommend card's ad, the wheel's ad. */
    public static AdLoader adManager;
    public static InterstitialAdHolder nativeAdHolder;
    public static LuckyDataSource luckyDataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        adManager = new AdLoader();
        nativeAdHolder = new InterstitialAdHolder();
        luckyDataSource = new LuckyDataSource();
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
