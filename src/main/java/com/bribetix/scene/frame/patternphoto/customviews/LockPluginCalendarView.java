/*
 * Lays out a lock-screen header with a digital clock, a date line, a battery view and a greeting
 * text. After inflation the child views are looked up. On attach, refreshLayout reads sizes and
 * colour from PreferenceStore, multiplies the sizes by scale, and pushes them into the clock, date
 * and battery views. showText shows a sized greeting and schedules HideTextTask on a handler.
 * setScale only stores the value, which refreshLayout and showText read on their next call.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

public class LockPluginCalendarView extends RelativeLayout {

    private Context context;
    private PreferenceStore settings;
    private ScreenConfig screenInfo;

    private DigitalClock timeView;
    private TextView dateView;
    private LinearLayout batteryLayout;
    private LockPluginBatteryView batteryView;
    private TextView timeOverlay;

    private float scale = 1;
    private float timeSize, dateSize;
    private int color, style;

    private RelativeLayout.LayoutParams batteryLayoutParams;
    TextView helloText;
    private boolean visible = true;

    /**
     * A Handler made with no arguments is bound to the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();

    public LockPluginCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        settings = new PreferenceStore(this.context);
        screenInfo = ScreenConfig.getInstance();
    }

    public LockPluginCalendarView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (DigitalClock) findViewById(R.id.plugin_calendar_time);
        dateView = (TextView) findViewById(R.id.plugin_calendar_date);
        batteryView = (LockPluginBatteryView) findViewById(R.id.battery);
        batteryLayout = (LinearLayout) findViewById(R.id.battery_linearLayout);
        timeOverlay = (TextView) findViewById(R.id.timeDisplayForeground);
        helloText = (TextView) findViewById(R.id.plugin_hello_text);

        // The cast requires the battery layout's parent to be a RelativeLayout.
        batteryLayoutParams = (RelativeLayout.LayoutParams) batteryLayout
                .getLayoutParams();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshLayout();
    }

    public void refreshLayout() {
        // The greeting is limited to 80% of the screen width.
        helloText.setWidth((int) (screenInfo.screenWidth * 0.8f));
        // With the defaults at scale 1, the clock gets 66 * 1.2 = 79.2. The date text, battery
        // text and battery icon size each get 44 * 0.35 = 15.4, which setImagesize truncates to
        // 15.
        timeSize = settings.getFloat("PLUGIN_CALENDAR_TIME_SIZE_ONE",
                66.0f) * scale;
        dateSize = settings.getFloat("PLUGIN_CALENDAR_DATE_SIZE_ONE",
                44.0f) * scale;
        color = settings.getInt(
                "PLUGIN_CALENDAR_COLOR",
                context.getResources().getColor(
                        R.color.plugin_calendar_color));
        style = settings.getInt("PLUGIN_STYLE", 1);

        timeView.updateTime(color, timeSize * 1.2f);
        dateView.setTextSize(dateSize * 0.35f);
        batteryView.setTextsize(dateSize * 0.35f);
        batteryView.setTextColor(color);
        batteryView.setImagesize(dateSize * 0.35f);
        dateView.setText(ImageUtils.formatDate(context));
        dateView.setTextColor(color);

    }

    /**
     * Takes effect only at the next refreshLayout or showText.
     */
    public void setScale(final float newScale) {
        scale = newScale;
    }

    public void setPluginVisible(boolean newVisible) {

        visible = newVisible;
    }

    public void showText(String mtext) {
        if (TextUtils.isEmpty(mtext)) {
            return;
        }
        // For example, the default 61 at density 2 and scale 1 gives 61 * 2 * 0.3 = 36.6.
        float textSize = settings.getFloat(
                "PLUGIN_ONLY_TEXT_SIZE_ONE",
                61.0f)
                * screenInfo.density * 0.3f * scale;
        int textColor = settings.getInt(
                "PLUGIN_ONLY_TEXT_COLOR",
                context.getResources().getColor(
                        R.color.plugin_only_text_color));
        // The greeting is made visible before its text is set, and an empty mtext returns earlier
        // without changing what is already shown.
        helloText.setVisibility(VISIBLE);
        helloText.setText(AdUtils.buildSizedText(context, mtext, textSize,
                textColor));
        // Each call schedules a HideTextTask for 5000 ms later, in place of any still pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new HideTextTask(this), 5000);
    }
}
