package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.widget.TextView;

/**
 * A font cell of SlideTextFontAdapter: its tag is the index into Constants.FONT_FILE_NAMES.
 */
class SlideTypefaceClickListener implements View.OnClickListener {
    private final SlideTextFontAdapter adapter;
    private final TextView fontView;

    SlideTypefaceClickListener(SlideTextFontAdapter adapter, TextView fontView) {
        this.adapter = adapter;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.activity.onFontChanged((Integer) fontView.getTag());
    }
}
