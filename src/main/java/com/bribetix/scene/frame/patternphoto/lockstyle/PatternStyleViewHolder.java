package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of one PatternStyleAdapter cell, kept in the cell's tag.
 */
class PatternStyleViewHolder {
    ImageView imageView;
    LinearLayout itemLayout;

    PatternStyleViewHolder(PatternStyleAdapter adapter) {
    }
}
