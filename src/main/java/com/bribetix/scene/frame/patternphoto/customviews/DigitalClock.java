/*
 * Shows the current time in a text view, styled with a stored color and font, and broadcasts a
 * greeting once per time window. The constructor reads the settings. onFinishInflate finds the
 * text view, sets the font and picks the time pattern. onAttachedToWindow then registers a
 * receiver on the application context and draws the time, so updateTime needs inflation to have
 * run first. onDetachedFromWindow unregisters the receiver, and the null check in
 * onAttachedToWindow keeps it from being registered twice.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import java.util.Calendar;

public class DigitalClock extends RelativeLayout {

    private PreferenceStore prefs;
    private Calendar calendar;
    private String timeFormat;

    final Handler handler = new Handler();
    float textSize = 40f;

    /**
     * Kept per instance: once it is set, sendUnlockBroadcast sends nothing until updateTime clears
     * it outside every greeting window.
     */
    boolean broadcastSent;
    boolean tickEnabled = true;

    private BroadcastReceiver receiver;

    Context appContext;

    private TextView timeView;
    private Intent updateIntent;

    private int fontIndex;

    /**
     * Static and shared by every instance. updateTime stores each color it gets, and each attach
     * redraws with the last one.
     */
    static int color = Color.BLUE;

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        prefs = new PreferenceStore(context);
        color = prefs.getInt("PLUGIN_CALENDAR_COLOR", context.getResources().getColor(R.color.plugin_calendar_color));
        fontIndex = prefs.getInt("PLUGIN_CALENDAR_FONT", 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.timeDisplayForeground);
        // The typeface at index 0 is applied first, and then applyFont swaps in the stored one.
        Typeface defaultTypeface = Typeface.createFromAsset(appContext.getAssets(), Constants.FONT_FILE_NAMES_SHUFFLED[0]);
        prefs.putInt("PLUGIN_CALENDAR_FONT", fontIndex);
        timeView.setTypeface(defaultTypeface);

        applyFont();

        calendar = Calendar.getInstance();
        // Chosen only once here, so a change to the system 24-hour setting shows only on a newly
        // inflated clock. The 12-hour pattern has no AM/PM marker.
        timeFormat = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null) {
            receiver = new ClockTickReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction("custome_scrren_on_off");
            appContext.registerReceiver(receiver, filter);
        }
        updateTime(color, textSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null)
            appContext.unregisterReceiver(receiver);
        receiver = null;
    }

    public void updateTime(int color, float textSize) {
        DigitalClock.color = color;
        this.textSize = textSize;
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence string = DateFormat.format(timeFormat, calendar);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // A new intent is made on each call and sendUnlockBroadcast fills it, so
        // sendUnlockBroadcast must not be called before the first updateTime.
        updateIntent = new Intent("update_time");

        // Greeting windows: 7:30-8:00, 11:30-12:00, 18:30-19:00
        if (ImageUtils.isGreetingEnabled(appContext)) {
            // At 7:45 or 8:00 the morning greeting is tried, and at 8:01 the else branch clears
            // both flags. These checks run only when greetings are enabled; otherwise the flags
            // stay as they are.
            if ((hour == 7 && minute >= 30) || (hour == 8 && minute == 0)) {
                sendUnlockBroadcast(R.string.good_morning);
            } else if ((hour == 11 && minute >= 30) || (hour == 12 && minute == 0)) {
                sendUnlockBroadcast(R.string.good_afternoon);
            } else if ((hour == 18 && minute >= 30) || (hour == 19 && minute == 0)) {
                sendUnlockBroadcast(R.string.good_evening);
            } else {
                // Outside every window the flags are cleared, so the next window can greet again.
                prefs.putBoolean("DIGITAL_UNLOCK", false);
                broadcastSent = false;
            }
        }

        timeView.setTextSize(textSize);
        timeView.setText(string);
        timeView.setTextColor(color);
    }

    /**
     * Skipped while DIGITAL_UNLOCK is true, and after the first greeting of a window.
     */
    public void sendUnlockBroadcast(int timeId) {
        if (broadcastSent || prefs.getBoolean("DIGITAL_UNLOCK", false)) {
            return;
        }
        broadcastSent = true;
        updateIntent.putExtra("update_time", timeId);
        appContext.sendBroadcast(updateIntent);
    }

    public void applyFont() {
        // Index 9 uses the platform default typeface, and any other index picks an asset from the
        // font list.
        if (fontIndex != 9) {
            Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), Constants.FONT_FILE_NAMES_SHUFFLED[fontIndex]);
            timeView.setTypeface(typeface);
        } else {
            timeView.setTypeface(null);
        }
    }
}
