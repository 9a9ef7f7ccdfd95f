package com.bribetix.scene.frame.patternphoto.activity;

import android.widget.GridView;
import android.widget.TextView;

/**
 * Row views of the style list: the group title and its grid.
 */
class StyleRowHolder {

    TextView title;
    GridView grid;

    StyleRowHolder(StyleListAdapter adapter) {
    }
}
