/*
 * ImageView that switches between a normal and a pressed drawable, both read from the ShapeImage
 * styleable when built from XML; callers switch with showPressed and showNormal.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.StyleableAttrs;
import com.bribetix.scene.frame.patternphoto.custom.CropMode;
import com.bribetix.scene.frame.slide.R;

public class ShapeImageView extends ImageView {
	private int normalResId;
	private int pressedResId;
	public CropMode shapeSelector;

	/**
	 * Built from code, no attributes are read and both resource ids stay 0.
	 */
	public ShapeImageView(Context context) {
		super(context);
	}

	public ShapeImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
		TypedArray attrs = context.obtainStyledAttributes(attributes, StyleableAttrs.ShapeImage);
		// Index 0 is the normal drawable and index 1 the pressed one; without the attribute the
		// circle drawables are used.
		normalResId = attrs.getResourceId(0, R.drawable.circle_normal);
		pressedResId = attrs.getResourceId(1, R.drawable.circle_pressed);
		attrs.recycle();
		setImageResource(normalResId);
	}

	public void showPressed() {
		setImageResource(pressedResId);
	}

	public void showNormal() {
		setImageResource(normalResId);
	}
}
