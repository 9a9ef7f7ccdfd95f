package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of one ShapeGridAdapter cell, kept in the cell's tag.
 */
class ShapeViewHolder {
    ImageView imageView;
    LinearLayout itemLayout;

    ShapeViewHolder(ShapeGridAdapter adapter) {
    }
}
