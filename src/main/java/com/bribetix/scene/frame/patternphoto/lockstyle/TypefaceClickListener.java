package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.widget.TextView;

/**
 * A font cell of TextFontAdapter: its tag is the index into Constants.FONT_FILE_NAMES.
 */
class TypefaceClickListener implements View.OnClickListener {
    private final TextFontAdapter adapter;
    private final TextView fontView;

    TypefaceClickListener(TextFontAdapter adapter, TextView fontView) {
        this.adapter = adapter;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.activity.onFontChanged((Integer) fontView.getTag());
    }
}
