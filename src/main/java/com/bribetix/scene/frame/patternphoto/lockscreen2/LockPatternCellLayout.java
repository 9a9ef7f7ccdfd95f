/*
 * Pattern unlock panel. After inflation it sets the draw-pattern prompt, tints it from the
 * PLUGIN_CALENDAR_COLOR preference and wires the back button to this view's click handler. It then
 * configures the LockPatternView with true and a scale of 1.0, and attaches a PatternListener
 * bound to this panel.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.customviews.LockPatternView;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.slide.R;

public class LockPatternCellLayout extends LockBackupView {

    LockPatternView patternLocker;
    private RecyclingImageView backButton;

    public LockPatternCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLocker();
    }

    private void initLocker() {
        if (enterPasscode != null) {
            enterPasscode.setText(R.string.draw_pattern);
        }
        patternLocker = (LockPatternView) findViewById(R.id.pattern_locker);
        backButton = (RecyclingImageView) findViewById(R.id.locker_back);
        backButton.setOnClickListener(this);

        configureLocker();
    }

    private void configureLocker() {
        int mFontColor = prefs.getInt("PLUGIN_CALENDAR_COLOR", context.getResources().getColor(android.R.color.white));
        if (enterPasscode != null) {
            enterPasscode.setTextColor(mFontColor);
        }
        patternLocker = (LockPatternView) findViewById(R.id.pattern_locker);
        // invalidate follows configure so the view redraws with the new settings.
        patternLocker.configure(true, 1.0f);
        patternLocker.invalidate();
        patternLocker.setOnPatternListener(new PatternListener(this));
    }

    @Override
    public void onClick(View view) {
        // locker_back calls refreshScreenOrder; other clicks fall through to the LockBackupView
        // handler.
        if (view.getId() == R.id.locker_back) {
            refreshScreenOrder();
        } else {
            super.onClick(view);
        }
    }
}
