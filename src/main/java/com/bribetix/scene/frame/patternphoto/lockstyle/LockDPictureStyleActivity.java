/*
 * Edits the picture lock style and previews it live. Three pager tabs, for shape list, color grid
 * and settings, call back into this activity. Each callback writes a picture field on the
 * LockStyleConfig from getInstance and pushes the same value to the preview view, so the config
 * holds unsaved edits until Apply. A picked picture comes back under request code 16 and is
 * forwarded to CropPictureActivity under code 1; on success the preview redraws the digit named by
 * HIT_NUMBER. Apply shows a progress dialog, copies the config into PICTURE_* preferences, sets
 * unlockStyle to 3 and runs ApplyStyleTask on a new thread.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.custom.CropPictureActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.customviews.LockStylePictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockDPictureStyleActivity extends BaseStyleActivity implements
		View.OnClickListener {

	/**
	 * Preview of the current style. applyShapeStyle sets it up, every callback except
	 * onAnimationChanged updates it, and onDestroy releases its bitmaps.
	 */
	LockStylePictureShapeView shapeView;
	private Button applyButton;
	Dialog progressDialog;

	private com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	private ViewPager pager;
	PreferenceStore preferences;
	/**
	 * Set by the shape, color, digit, border and alpha callbacks and after a successful crop; the
	 * animation and scale callbacks leave it alone.
	 */
	boolean changed = false;
	private LockStyleConfig styleConfig;

	/**
	 * Tab order follows this list: index 0 is shape, 1 is color and 2 is settings, matching the
	 * icon array passed to StylePagerAdapter.
	 */
	private ArrayList fragments = new ArrayList();

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_lock_circle_style);
		styleConfig = LockStyleConfig.getInstance(LockerApplication
				.getAppContext());

		preferences = new PreferenceStore(this);
		fragments.add(ShapeListFragment
				.newInstance(Constants.PICTURE_SHAPES));
		fragments.add(ColorGridFragment.newInstance());
		// The settings tab starts from the stored picture values, so its controls match the
		// preview; the fourth argument is the literal 8, where the LockL screen passes 5.
		fragments.add(PictureStyleSettingFragment.newInstance(
				styleConfig.pictureShowDigit,
				styleConfig.pictureShowBorder,
				styleConfig.pictureBorderAlpha, 8,
				styleConfig.pictureShowAnimation,
				styleConfig.pictureScale));
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter(
				getSupportFragmentManager(), fragments,
				new int[] { R.drawable.style_shape_selector,
						R.drawable.style_color_selector,
						R.drawable.style_setting_selector });
		pager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(pager, 2);

		applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);

		shapeView = (LockStylePictureShapeView) findViewById(R.id.love_locker);
		// The preview is configured from the config before its digit and layout listeners are
		// attached.
		applyShapeStyle();
		shapeView.setOnLDigitListener(new DigitPictureListener(this));
		shapeView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(shapeView));
		View v = LayoutInflater.from(this).inflate(R.layout.view_progress,
				null);
		progressDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(v);
		// Until something sets another result, leaving this screen reports RESULT_CANCELED with
		// the launch intent as data.
		setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * Pushes every stored picture setting into the preview in one call; the first argument 3 is
	 * the same value Apply writes to unlockStyle. Any Exception or OutOfMemoryError from configure
	 * is caught and dropped, so onCreate carries on.
	 */
	private void applyShapeStyle() {
		try {
			this.shapeView.configure(
					3,
					this.styleConfig.pictureStyleShape,
					this.styleConfig.pictureShowDigit,
					this.styleConfig.pictureShowBorder,
					this.styleConfig.pictureFontColor,
					this.styleConfig.pictureBorderAlpha,
					this.styleConfig.pictureScale);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		try {
			// 16: a picture was picked, send it to cropping; 1: cropping finished
			if ((paramInt1 == 16) && (paramInt2 == RESULT_OK) && (paramIntent != null)) {
				// The picker's own result intent is reused and retargeted at the cropper, so the
				// picked data travels on to it.
				paramIntent.setClass(this, CropPictureActivity.class);
				// HIT_NUMBER, default "0", names the crop target: a value of "7" gives
				// "pnin_7.jpg".
				String digit = preferences.getString("HIT_NUMBER", "0");
				paramIntent.putExtra("UNLOCK_BITMAP_PATH", "pnin_" + digit + ".jpg");
				startActivityForResult(paramIntent, 1);
			} else if ((paramInt1 == 1) && (paramInt2 == RESULT_OK)) {
				changed = true;
				// HIT_NUMBER is read again, so the preview refreshes the same digit whose file was
				// just cropped. A non-OK result, or any exception in this method, is ignored.
				this.shapeView.refreshDigit(this.preferences.getString(
						"HIT_NUMBER", "0"));
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_apply:
			// Preferences are written on the UI thread before ApplyStyleTask starts, so the
			// task runs after every PICTURE_* key is stored.
			progressDialog.show();
			// These two fields change only in memory here; the seven puts below persist the
			// picture settings under their PICTURE_* keys.
			styleConfig.unlockStyle = 3;
			styleConfig.unlockPasswordStylePast = 1;
			preferences
					.putInt("PICTURE_FONT_COLOR", styleConfig.pictureFontColor);
			preferences.putBoolean("PICTURE_SHOW_DIGIT", styleConfig.pictureShowDigit);
			preferences
					.putBoolean("PICTURE_SHOW_BORDER", styleConfig.pictureShowBorder);
			preferences
					.putInt("PICTURE_STYLE_SHAPE", styleConfig.pictureStyleShape);
			preferences.putInt("PICTURE_BORDER_ALPH",
					styleConfig.pictureBorderAlpha);
			preferences.putBoolean("PICTURE_SHOW_ANIMATION",
					styleConfig.pictureShowAnimation);
			preferences.putFloat("PICTURE_PICTURE_SCALE", styleConfig.pictureScale);
			new Thread(new ApplyStyleTask(this)).start();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before super.onDestroy runs, and the field is then nulled.
		if (shapeView != null) {
			shapeView.releaseBitmaps();
			shapeView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onShapeSelected(int paramInt) {
		changed = true;
		this.styleConfig.pictureStyleShape = paramInt;
		this.shapeView.changeShape(paramInt);
	}

	@Override
	public void onColorSelected(int paramInt) {
		changed = true;
		// The callback receives an index into Constants.TEXT_COLOR_IDS. The resolved color, not
		// the index, is stored, and an index outside that array throws.
		int color = getResources().getColor(
				Constants.TEXT_COLOR_IDS[paramInt]);
		this.styleConfig.pictureFontColor = color;
		this.shapeView.setPaintColor(color);
	}

	@Override
	public void onDigitChanged(boolean paramBoolean) {
		changed = true;
		this.styleConfig.pictureShowDigit = paramBoolean;
		this.shapeView.setTextVisible(paramBoolean);
	}

	@Override
	public void onShowBorderChanged(boolean paramBoolean) {
		changed = true;
		this.styleConfig.pictureShowBorder = paramBoolean;
		this.shapeView.setBorderVisible(paramBoolean);
	}

	@Override
	public void onBorderAlphaChanged(int paramInt) {
		changed = true;
		this.styleConfig.pictureBorderAlpha = paramInt;
		this.shapeView.setBorderAlph(paramInt);
	}

	@Override
	public void onAnimationChanged(boolean paramBoolean) {
		// Only the config changes here; the preview is not told, and changed stays as it was.
		this.styleConfig.pictureShowAnimation = paramBoolean;
	}

	@Override
	public void onScaleChanged(float paramFloat) {
		// Scale reaches both the config and the preview, yet it does not set changed.
		this.styleConfig.pictureScale = paramFloat;
		this.shapeView.setScale(paramFloat);
	}

}
