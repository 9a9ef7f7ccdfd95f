package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the clock's "update_time" greeting (a string id) and shows it in the calendar plugin.
 */
class TimeUpdateReceiver extends BroadcastReceiver {
    final LockScreenLayout layout;

    TimeUpdateReceiver(LockScreenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int textId = intent.getIntExtra("update_time", 0);
        if (textId != 0 && layout.calendarView != null) {
            layout.calendarView.showText(context.getString(textId));
        }
    }
}
