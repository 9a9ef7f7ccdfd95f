package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;

/**
 * A shape cell of the style editors: reports its position in the shape list.
 */
class ShapeListClickListener implements View.OnClickListener {
    private final ShapeListAdapter adapter;
    private final int position;

    ShapeListClickListener(ShapeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.callback.onShapeSelected(position);
    }
}
