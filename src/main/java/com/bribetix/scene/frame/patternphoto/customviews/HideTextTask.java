/*
 * Its run sets helloText of the held LockPluginCalendarView to GONE, so it has to run on that
 * view's UI thread.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;

/**
 * Hides the plugin's greeting text.
 */
class HideTextTask implements Runnable {
    final LockPluginCalendarView view;

    HideTextTask(LockPluginCalendarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.helloText.setVisibility(View.GONE);
    }
}
