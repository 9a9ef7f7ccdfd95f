/*
 * Turns screen-on and screen-off broadcasts into Observable notifications carrying a Boolean: true
 * for screen on, false for screen off. One shared instance, built on the first getInstance call,
 * registers the receiver on the application context.
 */
package com.bribetix.scene.frame.patternphoto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;

/**
 * Reports screen on (true) and screen off (false) to its observers.
 */
public class ScreenObserver extends Observable {

    private static ScreenObserver instance;

    private ScreenObserver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setChanged();
                // The filter admits only the two screen actions, so anything but ACTION_SCREEN_ON
                // here is screen off and gives false.
                notifyObservers(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            }
        }, filter);
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static synchronized ScreenObserver getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenObserver(context);
        }
        return instance;
    }
}
