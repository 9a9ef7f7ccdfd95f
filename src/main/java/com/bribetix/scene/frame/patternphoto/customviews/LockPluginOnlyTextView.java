/*
 * Shows one line of text whose size and colour come from PreferenceStore. The TextView is looked
 * up after inflation, and updateLayout applies the stored settings when the view is attached to a
 * window. setScale only stores the factor, so a new scale shows after the next call to
 * updateLayout.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

public class LockPluginOnlyTextView extends RelativeLayout {
    private Context context;
    private PreferenceStore settings;
    private ScreenConfig screenInfo;

    private TextView textView;

    private float scale = 1;

    public LockPluginOnlyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        settings = new PreferenceStore(this.context);
        screenInfo = ScreenConfig.getInstance();
    }

    /**
     * Does not call updateLayout, so the text keeps its size until updateLayout runs again.
     */
    public void setScale(final float newScale) {
        scale = newScale;
    }

    public LockPluginOnlyTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView)findViewById(R.id.plugin_only_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLayout();
    }

    /**
     * Size and colour as for the calendar's greeting: PLUGIN_ONLY_TEXT_SIZE_ONE (61) * density *
     * 0.3 * scale pixels, in PLUGIN_ONLY_TEXT_COLOR.
     */
    public void updateLayout() {
        // The size is given in pixels, so density is applied here. For example, density 3 at scale
        // 1 gives 61 * 3 * 0.3 = 54.9 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.getFloat("PLUGIN_ONLY_TEXT_SIZE_ONE", 61.0f) * screenInfo.density * 0.3f * scale);
        textView.setTextColor(settings.getInt("PLUGIN_ONLY_TEXT_COLOR",
                context.getResources().getColor(R.color.plugin_only_text_color)));
    }
}
