package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of one ShapeListAdapter cell, kept in the cell's tag.
 */
class ShapeListViewHolder {
    ImageView imageView;
    LinearLayout layout;

    ShapeListViewHolder(ShapeListAdapter adapter) {
    }
}
