package com.bribetix.scene.frame.patternphoto;

import com.bribetix.scene.frame.slide.R;

/**
 * The attribute sets the custom views read from XML (res/values/attrs_lockviews.xml).
 */
public final class StyleableAttrs {
    /** [0] normal image, [1] pressed image. */
    public static final int[] ShapeImage = R.styleable.ShapeImage;
    /** [0] picture, [1] tint colour, [2] preference key of the tint colour. */
    public static final int[] ColorPictureView = R.styleable.ColorPictureView;
    /** [0] title string, [1] right icon. */
    public static final int[] Titlebar = R.styleable.Titlebar;
}
