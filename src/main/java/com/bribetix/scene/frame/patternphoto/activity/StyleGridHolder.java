package com.bribetix.scene.frame.patternphoto.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Cell views of a style grid: the tap area, the style picture and the "new" badge.
 */
class StyleGridHolder {

    FrameLayout backgroundLayout;
    ImageView backgroundImage;
    ImageView newBadge;

    StyleGridHolder(StyleGridAdapter adapter) {
    }
}
