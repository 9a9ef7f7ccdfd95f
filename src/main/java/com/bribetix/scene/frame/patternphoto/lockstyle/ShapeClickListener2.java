package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;

/**
 * A colour cell of the style editors: reports its index into Constants.TEXT_COLOR_IDS.
 */
class ShapeClickListener2 implements View.OnClickListener {
    private final ShapeGridAdapter2 adapter;
    private final int position;

    ShapeClickListener2(ShapeGridAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.host.activity.onColorSelected(position);
    }
}
