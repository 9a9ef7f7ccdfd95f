package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of one ColorGridAdapter cell, kept in the cell's tag.
 */
class ColorViewHolder {
    ImageView imageView;
    LinearLayout layout;

    ColorViewHolder(ColorGridAdapter adapter) {
    }
}
