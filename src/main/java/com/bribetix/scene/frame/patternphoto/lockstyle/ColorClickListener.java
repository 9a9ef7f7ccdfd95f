package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;

/**
 * A colour cell of the style editors: reports its index into Constants.TEXT_COLOR_IDS.
 */
class ColorClickListener implements View.OnClickListener {
    private final ColorGridAdapter adapter;
    private final int position;

    ColorClickListener(ColorGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.host.activity.onColorSelected(position);
    }
}
