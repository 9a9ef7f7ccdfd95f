/*
 * Draws one drawable resource, named by a styleable attribute, through a tint filter, and measures
 * itself at least as large as that bitmap. The tint comes from an explicit color attribute, from a
 * preference under the attribute's key, or from white. The bitmap is recycled on detach and
 * decoded again on attach, while the stored width and height are kept, so the measured size does
 * not change across a detach.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.StyleableAttrs;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

public class ColorPictureView extends View {
	private Paint paint;
	private Bitmap bitmap;
	private int bitmapWidth, bitmapHeight;
	private int color;
	private String colorKey;
	private PreferenceStore prefs;
	private int resourceId;

	public ColorPictureView(Context context) {
		this(context, null);
	}

	public ColorPictureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prefs = new PreferenceStore(context);

		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.ColorPictureView, 0, 0);
		// Index 0 is the drawable, 1 the color and 2 the preference key. A value of -1 marks a
		// missing drawable, and then nothing is decoded or drawn.
		resourceId = styledAttrs.getResourceId(0, -1);

		// Without a color given, this is -1 (white).
		color = styledAttrs.getColor(1, -1);
		colorKey = styledAttrs.getString(2);
		// With a key and no color, the saved color is used, defaulting to plugin_calendar_color.
		// Without a key, the fallback is white.
		if (colorKey != null) {
			// hasValue is checked instead of comparing with -1, so an explicit white color still
			// beats the saved one.
			if (!styledAttrs.hasValue(1)) {
				color = prefs.getInt(colorKey, context.getResources().getColor(R.color.plugin_calendar_color));
			}
		} else {
			if (color == -1) {
				color = 0xffffffff;
			}
		}

		styledAttrs.recycle();

		if (resourceId != -1) {
			this.bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		}

		if (this.bitmap != null) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		applyColorFilter();
	}

	// Tints the bitmap by scaling each channel relative to 0xfff0f0f0
	private void applyColorFilter() {
		float[] a = new float[20];
		// With white, each channel scales by 255/240, about 1.06, so a value of 240 reaches 255.
		// Only the diagonal is set, so nothing is offset.
		a[0] = (float) Color.red(color) / (float) Color.red(0xfff0f0f0);
		a[6] = (float) Color.green(color) / (float) Color.green(0xfff0f0f0);
		a[12] = (float) Color.blue(color) / (float) Color.blue(0xfff0f0f0);
		a[18] = (float) Color.alpha(color) / (float) Color.alpha(0xfff0f0f0);
		paint.setColorFilter(new ColorMatrixColorFilter(a));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// The recycled check is needed because onDetachedFromWindow recycles the bitmap, and
			// the catch covers any other drawing error.
			if (this.bitmap != null && !this.bitmap.isRecycled()) {
				canvas.drawBitmap(this.bitmap, 0, 0, paint);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minimumWidth = getSuggestedMinimumWidth();
		int minimumHeight = getSuggestedMinimumHeight();
		int w = measureDimension(widthMeasureSpec, minimumWidth);
		int h = measureDimension(heightMeasureSpec, minimumHeight);

		// Taking the max keeps the bitmap uncropped: a 48 px bitmap in an AT_MOST 200 spec with a
		// zero minimum measures 48, not 0.
		setMeasuredDimension(Math.max(w, bitmapWidth), Math.max(h, bitmapHeight));
	}

	/**
	 * AT_MOST takes the smaller of the limit and the default, UNSPECIFIED takes the default, and
	 * EXACTLY takes the given size.
	 */
	private int measureDimension(int measureSpec, int defaultSize) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.AT_MOST:
			return Math.min(specSize, defaultSize);
		case MeasureSpec.UNSPECIFIED:
			return defaultSize;
		default:
			return specSize;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Decoded again when the view comes back after a detach.
		if (bitmap == null && resourceId != -1) {
			bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// recycle the bitmap on detach
		if (bitmap != null && !bitmap.isRecycled()) {
			// onAttachedToWindow decodes it again.
			bitmap.recycle();
			bitmap = null;
		}

	}
}
