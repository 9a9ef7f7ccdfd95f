package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain slide screen (child_slide_view): plugins, messages and shortcuts, no photo to fade.
 */
public class SlidingCellLayout extends LockScreenLayout {

    public SlidingCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void setMessageVisible(boolean visible) {
    }
}
