package com.bribetix.scene.frame.patternphoto.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given theme whose whole content is the given view.
 */
public class StyleDialog extends Dialog {

    public StyleDialog(Context context, View content, int theme) {
        super(context, theme);
        setContentView(content);
    }
}
