package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.widget.TextView;

/**
 * A font cell of LockMyNameFontAdapter: its tag is the index into Constants.FONT_FILE_NAMES.
 */
class LockMyNameFontClickListener implements View.OnClickListener {
    private final LockMyNameFontAdapter adapter;
    private final TextView fontView;

    LockMyNameFontClickListener(LockMyNameFontAdapter adapter, TextView fontView) {
        this.adapter = adapter;
        this.fontView = fontView;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.activity.applyFont((Integer) fontView.getTag());
    }
}
