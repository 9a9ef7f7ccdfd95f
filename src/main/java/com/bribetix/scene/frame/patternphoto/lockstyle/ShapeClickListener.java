package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;

/**
 * A pattern-style cell: hands its normal and pressed dot drawables to the picker.
 */
class ShapeClickListener implements View.OnClickListener {
    private final ShapeGridAdapter adapter;
    private final int position;

    ShapeClickListener(ShapeGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NumberShapeFragment fragment = adapter.fragment;
        fragment.activity.setPatternStyle(fragment.thumbnailIds[position],
                fragment.pressedIds[position]);
    }
}
