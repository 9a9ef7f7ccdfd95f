/*
 * Shows the battery charge as one of five level icons, a percent text and a charging icon. After
 * inflation the three child views are looked up. On attach, level and status are read from
 * BatterySettings, defaulting to 40 and 1, and the view is drawn. Later BatteryEvent updates pass
 * through onBatteryChanged, which redraws only when the level or status differs. The size and
 * colour setters need the children, so they work only after inflation.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.prefs.BatterySettings;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryEvent;
import com.bribetix.scene.frame.slide.R;

public class LockPluginBatteryView extends RelativeLayout {

    private ImageView levelIcon;
    private ImageView chargingIcon;
    private TextView levelText;

    private Context context;
    private BatterySettings settings;
    private int status;
    private int level;
    private ScreenConfig screenInfo;

    public LockPluginBatteryView(Context context) {
        this(context, null);
    }

    public LockPluginBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        settings = BatterySettings.getInstance(this.context);
        screenInfo = ScreenConfig.getInstance();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        levelIcon = (ImageView)findViewById(R.id.battery_image);
        chargingIcon = (ImageView)findViewById(R.id.battery_charg_stat);
        levelText = (TextView)findViewById(R.id.battery_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With the default of 40, refreshView picks battery_level_m.
        level = settings.getInt("BATTERY_LEVEL", 40);
        status = settings.getInt("BATTERY_STATUS", 1);
        refreshView();
    }

    public void setTextsize(float ratio) {
        levelText.setTextSize(ratio);
    }

    public void setTextColor(int color) {
        levelIcon.setColorFilter(color);
        levelText.setTextColor(color);
    }

    /**
     * The cast binds before the multiply, so the size is truncated first. For example, a size of
     * 5.9 at density 2 gives a width of 5 * 2 = 10 and a height of 5 * 6 = 30.
     */
    public void setImagesize(float size) {
        int width, height;
        if (screenInfo.density >= 2) {
            width = (int)size * 2;
            height = (int)size * 6;
        } else {
            width = (int)size * 1;
            height = (int)size * 3;
        }
        levelIcon.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(width, height));
        chargingIcon.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(width, height));
    }

    public void refreshView() {
        // The ranges are 20 and below for low, 21 to 40, 41 to 70, 71 to 90, and above 90.
        if (level <= 20) {
            levelIcon.setImageResource(R.drawable.battery_low);
        } else if (level <= 40) {
            levelIcon.setImageResource(R.drawable.battery_level_m);
        } else if (level <= 70) {
            levelIcon.setImageResource(R.drawable.battery_level_h);
        } else if (level <= 90) {
            levelIcon.setImageResource(R.drawable.battery_level_xh);
        } else {
            levelIcon.setImageResource(R.drawable.battery_level_xxh);
        }

        // Only the CHARGING status shows the icon. INVISIBLE keeps its space in the layout, so the
        // other views do not shift.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            chargingIcon.setVisibility(View.VISIBLE);
        } else {
            chargingIcon.setVisibility(View.INVISIBLE);
        }

        levelText.setText(level + "%");
    }

    public void onBatteryChanged(BatteryEvent event) {
        // Unchanged events skip refreshView.
        if (status != event.status || level != event.level) {
            status = event.status;
            level = event.level;
            refreshView();
        }
    }
}
