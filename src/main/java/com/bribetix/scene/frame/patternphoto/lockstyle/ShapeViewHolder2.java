package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of one ShapeGridAdapter2 cell, kept in the cell's tag.
 */
class ShapeViewHolder2 {
    ImageView imageView;
    LinearLayout layout;

    ShapeViewHolder2(ShapeGridAdapter2 adapter) {
    }
}
