/*
 * Lazily creates one shared preference store per process and returns that same instance to every
 * caller.
 */
package com.bribetix.scene.frame.patternphoto.data;

import android.content.Context;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * The lock screen's data store, one per process.
 */
public class LockerDataStore extends PreferenceStore {

    private static LockerDataStore instance;

    private LockerDataStore(Context context) {
        super(context);
    }

    /**
     * Synchronized so two threads cannot each create an instance. The static field holds the
     * application context, so it keeps no activity alive.
     */
    public static synchronized LockerDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new LockerDataStore(context.getApplicationContext());
        }
        return instance;
    }
}
