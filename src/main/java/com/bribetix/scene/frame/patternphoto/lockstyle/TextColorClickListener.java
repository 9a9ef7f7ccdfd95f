package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;

/**
 * A colour cell of the slide text: its tag is the index into Constants.TEXT_COLOR_IDS; the slide
 * editor gets the colour value.
 */
class TextColorClickListener implements View.OnClickListener {
    private final TextColorAdapter adapter;
    private final ImageView colorView;

    TextColorClickListener(TextColorAdapter adapter, ImageView colorView) {
        this.adapter = adapter;
        this.colorView = colorView;
    }

    @Override
    public void onClick(View v) {
        LockSlideStyleActivity activity = adapter.fragment.activity;
        int index = (Integer) colorView.getTag();
        activity.onColorChanged(activity.getResources().getColor(Constants.TEXT_COLOR_IDS[index]));
    }
}
