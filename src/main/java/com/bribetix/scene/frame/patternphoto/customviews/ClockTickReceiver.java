package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * DigitalClock's receiver: each minute tick or screen on/off redraws the clock with its current
 * colour and size.
 */
class ClockTickReceiver extends BroadcastReceiver {
    final DigitalClock clock;

    ClockTickReceiver(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clock.updateTime(DigitalClock.color, clock.textSize);
    }
}
