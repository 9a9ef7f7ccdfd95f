package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;

/**
 * A pattern-style cell: hands its normal and pressed dot drawables to the picker.
 */
class PatternStyleClickListener implements View.OnClickListener {
    private final PatternStyleAdapter adapter;
    private final int position;

    PatternStyleClickListener(PatternStyleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PatternStyleFragment fragment = adapter.fragment;
        fragment.activity.setPatternStyle(fragment.thumbnailIds[position],
                fragment.pressedIds[position]);
    }
}
