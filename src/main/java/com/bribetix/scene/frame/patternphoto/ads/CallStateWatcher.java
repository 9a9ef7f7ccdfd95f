package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows phone calls, so the lock screen stays away during a call. When a call ends it
 * broadcasts ACTION_AUDIO_RETURN_LOCKER_SLIDE; the receiver calls restore() once the audio is idle.
 */
public class CallStateWatcher extends PhoneStateListener {

    private static CallStateWatcher instance;

    private final Context context;

    private boolean inCall;

    private CallStateWatcher(Context context) {
        this.context = context.getApplicationContext();
        TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephony.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // no permission to follow calls: the lock screen never waits for a call
        }
    }

    public static synchronized CallStateWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new CallStateWatcher(context);
        }
        return instance;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            inCall = true;
        } else if (inCall) {
            context.sendBroadcast(new Intent(Constants.ACTION_AUDIO_RETURN_LOCKER_SLIDE));
        }
    }

    /** Whether a call is ringing or going on (until restore() after it ended). */
    public boolean isInCall() {
        return inCall;
    }

    /** The call is over and the audio is idle again. */
    public void restore() {
        inCall = false;
    }

    public static boolean isIdleMode(int audioMode) {
        return audioMode == AudioManager.MODE_NORMAL;
    }
}
