package com.bribetix.scene.frame.patternphoto.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenManager;
import com.bribetix.scene.frame.slide.R;

/**
 * Keeps the lock screen running: it builds the LockScreenManager (which watches the screen) and
 * starts its receivers. Restarted by the system when killed. Each start shows or drops the
 * status-bar icon.
 */
public class LockScreenService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LockerApplication.lockerManager = LockScreenManager.getInstance(getApplicationContext());
        LockerApplication.lockerManager.startReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The status-bar icon of the settings (STATUS_BAR_NOTIFY, on by default).
        if (new SettingsStore(this).getBoolean("STATUS_BAR_NOTIFY", true)) {
            startForeground(1, new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name)).build());
        } else {
            stopForeground(true);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LockerApplication.lockerManager.stopReceivers();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
