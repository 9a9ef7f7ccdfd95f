package com.bribetix.scene.frame.patternphoto.customviews;

import android.widget.TextView;

/**
 * One cell of the share grid: the target's icon and label.
 */
class ShareViewHolder {
    final ShareAdapter adapter;
    RecyclingImageView icon;
    TextView label;

    ShareViewHolder(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}
