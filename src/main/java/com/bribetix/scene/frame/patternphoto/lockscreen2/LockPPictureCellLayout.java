/*
 * Pattern-picture unlock panel. After inflation it sets the prompt to the draw-pattern text and
 * wires the back button to this view's click handler. It then configures the
 * LockPatternPictureView with a fixed 0.7 scale, the stored PPICTURE_PICTURE_SCALE, and a
 * PatternPictureListener bound to this panel.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.customviews.LockPatternPictureView;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.slide.R;

public class LockPPictureCellLayout extends LockBackupView {

    LockPatternPictureView patternLocker;
    private RecyclingImageView backButton;

    public LockPPictureCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLocker();
    }

    private void initLocker() {
        // Every use of enterPasscode is null-checked, so a layout without it still initialises.
        if (enterPasscode != null) {
            enterPasscode.setText(R.string.draw_pattern);
        }

        backButton = (RecyclingImageView) findViewById(R.id.locker_back);
        backButton.setOnClickListener(this);

        configureLocker();
    }

    private void configureLocker() {
        // The border colour, which defaults to white, only tints the prompt text here.
        int borderColor = prefs.getInt("PPICTURE_BORDER_COLOR", context.getResources().getColor(android.R.color.white));
        if (enterPasscode != null) {
            enterPasscode.setTextColor(borderColor);
        }
        patternLocker = (LockPatternPictureView) findViewById(R.id.pattern_locker);
        patternLocker.setScaleAndFade(0.7f, prefs.getFloat("PPICTURE_PICTURE_SCALE", 1.0f), true);
        patternLocker.setOnPatternListener(new PatternPictureListener(this));
    }

    @Override
    public void onClick(View view) {
        // The back button calls refreshScreenOrder; any other click falls through to the base
        // handler.
        if (view.getId() == R.id.locker_back) {
            refreshScreenOrder();
        } else {
            super.onClick(view);
        }
    }
}
