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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        handler = mainHandler;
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
