/*
 * Turns the system's date, time and time-zone broadcasts into java.util.Observable notifications.
 * The first getInstance call builds the single instance, which registers one receiver on the
 * application context. Each broadcast then marks the observable changed and passes the intent's
 * action string to every registered observer.
 */
package com.bribetix.scene.frame.patternphoto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;

/**
 * Reports a change of date, time or time zone.
 */
public class DateChangeObservable extends Observable {

    private static DateChangeObservable instance;

    private DateChangeObservable(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // notifyObservers does nothing unless setChanged was called first, so this order
                // is needed.
                setChanged();
                notifyObservers(intent.getAction());
            }
        }, filter);
    }

    /**
     * Synchronized so two first calls at once cannot build two instances and register two
     * receivers; later calls ignore their context.
     */
    public static synchronized DateChangeObservable getInstance(Context context) {
        if (instance == null) {
            instance = new DateChangeObservable(context);
        }
        return instance;
    }
}
