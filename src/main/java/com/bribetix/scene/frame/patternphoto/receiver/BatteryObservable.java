package com.bribetix.scene.frame.patternphoto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.bribetix.scene.frame.patternphoto.prefs.BatterySettings;

import java.util.Observable;

/**
 * Reports battery changes as BatteryEvent and keeps the last level and status in BatterySettings,
 * where the battery plugin reads them when it is shown.
 */
public class BatteryObservable extends Observable {

    private static BatteryObservable instance;

    private BatteryObservable(Context context) {
        final BatterySettings settings = BatterySettings.getInstance(context);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (scale > 0) {
                    level = level * 100 / scale;
                }
                settings.putInt("BATTERY_STATUS", status);
                settings.putInt("BATTERY_LEVEL", level);
                setChanged();
                notifyObservers(new BatteryEvent(status, level));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static synchronized BatteryObservable getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryObservable(context);
        }
        return instance;
    }
}
