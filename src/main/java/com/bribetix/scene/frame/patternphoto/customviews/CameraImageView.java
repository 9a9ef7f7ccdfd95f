/*
 * Draws a single camera icon bitmap tinted by a color matrix built from a saved color, and sizes
 * itself to that bitmap. The constructor reads the color, builds the filter and decodes the first
 * icon. loadBitmap later swaps between two icons, recycling the old one first. Clicks stay off
 * until enableClick or playAnimation makes this view its own listener; after that, taps go to
 * CameraShortcut.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.CameraShortcut;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

public class CameraImageView extends ImageView implements OnClickListener {

	private Paint paint = new Paint();
	private Bitmap bitmap = null;
	/**
	 * Static, so every instance shares it, and each constructor overwrites it with the stored
	 * CAMERA_COLOR.
	 */
	public static int color = 0xff555555;
	private ColorMatrixColorFilter colorFilter;
	private PreferenceStore prefs;
	private Context context;

	public CameraImageView(Context context) {
		this(context, null);
	}

	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		this.context = context.getApplicationContext();
		prefs = new PreferenceStore(this.context);
		color = prefs.getInt("CAMERA_COLOR", this.context.getResources().getColor(R.color.plugin_calendar_color));
		updateColorFilter();
		loadBitmap(true);
	}

	public void enableClick() {
		setOnClickListener(this);
	}

	// Tints the bitmap by scaling each channel relative to 0xfff0f0f0
	private void updateColorFilter() {
		float[] a = new float[20];
		// Only the diagonal entries 0, 6, 12 and 18 of the 4x5 matrix are set, so no offsets are
		// added. With 0xff555555, red scales by 85/240, about 0.35, so a red value of 240 becomes
		// 85, while alpha scales by 255/255 and stays as it is.
		a[0] = (float) Color.red(color) / (float) Color.red(0xfff0f0f0);
		a[6] = (float) Color.green(color) / (float) Color.green(0xfff0f0f0);
		a[12] = (float) Color.blue(color) / (float) Color.blue(0xfff0f0f0);
		a[18] = (float) Color.alpha(color) / (float) Color.alpha(0xfff0f0f0);
		colorFilter = new ColorMatrixColorFilter(a);
		paint.setColorFilter(colorFilter);
	}

	/**
	 * AT_MOST caps the default at the limit, UNSPECIFIED takes the default, and EXACTLY takes the
	 * given size.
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minimumWidth = getSuggestedMinimumWidth();
		int minimumHeight = getSuggestedMinimumHeight();
		int w = measureDimension(widthMeasureSpec, minimumWidth);
		int h = measureDimension(heightMeasureSpec, minimumHeight);

		// A loaded bitmap's pixel size wins over the spec. Without one, the view becomes a square
		// of the smaller side, so 100 by 60 becomes 60 by 60.
		if (bitmap != null) {
			w = bitmap.getWidth();
			h = bitmap.getHeight();
		} else {
			w = Math.min(w, h);
			h = w;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// A null or recycled bitmap makes drawBitmap throw, and the catch leaves the view blank
		// instead.
		try {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} catch (Exception e) {
		}

	}

	public void recycleBitmap() {
		if(bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * Called where the camera cannot be dragged up: the shortcut then takes taps, with a short hop
	 * that draws the eye to it.
	 */
	public void playAnimation() {
		enableClick();
		// With density 2 the hop is -16 px, so over 800 ms the icon rises 16 px, comes back, rises
		// 8 px and settles at 0.
		float hop = -8 * getResources().getDisplayMetrics().density;
		ObjectAnimator.ofFloat(this, "translationY", 0, hop, 0, hop / 2, 0).setDuration(800).start();
	}

	@Override
	public void onClick(View view) {
		CameraShortcut.handleClick(context, 2);
	}

	public void loadBitmap(boolean isFirstComplete) {
		try {
			recycleBitmap();
			// True picks btn_ic_camera and false picks edit_camera. Nothing here calls invalidate
			// or requestLayout, so callers refresh the view themselves, and decode errors,
			// including out-of-memory, are swallowed.
			if(isFirstComplete) {
				bitmap = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), R.drawable.btn_ic_camera);
			} else {
				bitmap = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(),	R.drawable.edit_camera);
			}
		} catch (Exception e) {

		} catch (OutOfMemoryError e) {

		}
	}
}
