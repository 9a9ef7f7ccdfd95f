package com.bribetix.scene.frame.patternphoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenManager;

/**
 * Keeps the lock screen running: it builds the LockScreenManager (which watches the screen) and
 * starts its receivers. Restarted by the system when killed.
 */
public class LockScreenService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LockerApplication.lockerManager = LockScreenManager.getInstance(getApplicationContext());
        LockerApplication.lockerManager.startTimers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LockerApplication.lockerManager.stopTimers();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
