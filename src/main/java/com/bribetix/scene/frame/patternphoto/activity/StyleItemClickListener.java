package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

/**
 * A tap on a style cell opens that style's editor. Opening the grid-picture style (11) also ends
 * its "new" badge.
 */
class StyleItemClickListener implements View.OnClickListener {

    final StyleGridAdapter adapter;
    final int styleIndex;

    StyleItemClickListener(StyleGridAdapter adapter, int styleIndex) {
        this.adapter = adapter;
        this.styleIndex = styleIndex;
    }

    @Override
    public void onClick(View view) {
        if (styleIndex == 11) {
            adapter.activity.preferences.putBoolean("SHOW_NEW_STYLE_GPICTURE", false);
        }
        adapter.activity.openStyle(styleIndex, styleIndex);
    }
}
