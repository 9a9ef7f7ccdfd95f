package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import java.util.Locale;

/**
 * The count-up plugin: the time since PLUGIN_COUNT_UP_TIME as days and h:mm:ss, in
 * PLUGIN_COUNT_UP_COLOR at PLUGIN_COUNT_UP_TIME_SIZE sp, refreshed every second from start() to
 * stop().
 */
public class CountUpView extends TextView implements Runnable {

    private final PreferenceStore prefs;
    private long since;

    public CountUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = new PreferenceStore(context.getApplicationContext());
    }

    public void start() {
        stop();
        since = prefs.getLong("PLUGIN_COUNT_UP_TIME", System.currentTimeMillis());
        setTextColor(prefs.getInt("PLUGIN_COUNT_UP_COLOR", getResources().getColor(R.color.plugin_count_up_color)));
        setTextSize(prefs.getFloat("PLUGIN_COUNT_UP_TIME_SIZE", 20f));
        run();
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        setText(format(System.currentTimeMillis() - since));
        postDelayed(this, 1000);
    }

    /** 90061000 ms gives "1d 1:01:01"; below a day the days are left out. */
    static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }
}
