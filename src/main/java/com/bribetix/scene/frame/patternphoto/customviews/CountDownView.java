package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

/**
 * The count-down plugin: the time left until PLUGIN_COUNT_DOWN_TIME (days and h:mm:ss), in
 * PLUGIN_COUNT_DOWN_COLOR at PLUGIN_COUNT_DOWN_TIME_SIZE sp, refreshed every second from start()
 * until it reaches zero or stop().
 */
public class CountDownView extends TextView implements Runnable {

    private final PreferenceStore prefs;
    private long until;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = new PreferenceStore(context.getApplicationContext());
    }

    public void start() {
        stop();
        until = prefs.getLong("PLUGIN_COUNT_DOWN_TIME", System.currentTimeMillis());
        setTextColor(prefs.getInt("PLUGIN_COUNT_DOWN_COLOR", getResources().getColor(R.color.plugin_count_down_color)));
        setTextSize(prefs.getFloat("PLUGIN_COUNT_DOWN_TIME_SIZE", 20f));
        run();
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        long left = until - System.currentTimeMillis();
        setText(CountUpView.format(left));
        if (left > 0) {
            postDelayed(this, 1000);
        }
    }
}
