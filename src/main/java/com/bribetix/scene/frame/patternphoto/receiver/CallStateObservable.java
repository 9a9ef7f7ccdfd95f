package com.bribetix.scene.frame.patternphoto.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Observable;

/**
 * Reports whether a call holds the phone (true while ringing or off-hook, false when idle). While
 * it is true the lock screen steps aside.
 */
public class CallStateObservable extends Observable {

    private static CallStateObservable instance;

    private CallStateObservable(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                setChanged();
                notifyObservers(state != TelephonyManager.CALL_STATE_IDLE);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static synchronized CallStateObservable getInstance(Context context) {
        if (instance == null) {
            instance = new CallStateObservable(context);
        }
        return instance;
    }
}
