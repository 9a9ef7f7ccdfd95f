/*
 * Same editing flow as the picture style screen, but on the lpicture fields of LockStyleConfig.
 * Three tabs, for shape list, color grid and settings, call back here. Each callback updates a
 * config field and the live LockStylePictureShapeView, so edits sit in the config until Apply. A
 * picked image under request code 16 goes to CropPictureActivity as code 1 with an "lnin_" file
 * name, and a successful crop redraws the HIT_NUMBER digit. Apply shows a progress dialog, sets
 * unlockStyle to 5, writes the LPICTURE_* preferences and runs ApplyStyleTask on a new thread.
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

public class LockLPictureStyleActivity extends BaseStyleActivity implements
		View.OnClickListener {

	/**
	 * Live preview. applyShapeStyle configures it, every callback except onAnimationChanged
	 * updates it, and onDestroy releases it.
	 */
	LockStylePictureShapeView shapeView;
	private Button applyButton;
	PreferenceStore preferences;
	Dialog progressDialog;

	private com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	private ViewPager pager;
	private LockStyleConfig styleConfig;
	/**
	 * Set by the shape, color, digit, border and alpha callbacks and by a successful crop;
	 * animation and scale leave it unchanged.
	 */
	boolean changed = false;

	/**
	 * The list order fixes the tabs (shape, color, settings), matching the three icons given to
	 * StylePagerAdapter.
	 */
	private ArrayList fragments = new ArrayList();

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_circle_style);
		styleConfig = LockStyleConfig.getInstance(LockerApplication
				.getAppContext());

		// The preference store is built on the application context rather than on the activity.
		preferences = new PreferenceStore(LockerApplication
				.getAppContext());
		fragments.add(ShapeListFragment
				.newInstance(Constants.PICTURE_SHAPES));
		fragments.add(ColorGridFragment.newInstance());
		// The settings tab opens with the stored lpicture values; the fourth argument here is the
		// literal 5.
		fragments.add(PictureStyleSettingFragment.newInstance(
				styleConfig.lpictureShowDigit,
				styleConfig.lpictureShowBorder,
				styleConfig.lpictureBorderAlpha, 5,
				styleConfig.lpictureShowAnimation,
				styleConfig.lpictureScale));
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter(
				getSupportFragmentManager(), fragments, new int[] {
				R.drawable.style_shape_selector,
				R.drawable.style_color_selector,
				R.drawable.style_setting_selector });
		pager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(pager, 2);
		applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);
		shapeView = (LockStylePictureShapeView) findViewById(R.id.love_locker);
		// Styling is applied to the preview before its digit and layout listeners are added.
		applyShapeStyle();
		shapeView.setOnLDigitListener(new DigitPictureListener(this));
		shapeView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(shapeView));
		View v = LayoutInflater.from(this).inflate(R.layout.view_progress,
				null);
		progressDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(v);
		// Unless a later call sets another result, the caller receives RESULT_CANCELED with the
		// launch intent.
		setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * Sends all stored lpicture settings to the preview in one call; the first argument 5 equals
	 * the unlockStyle written on Apply. Exceptions and OutOfMemoryError are caught and dropped, so
	 * onCreate continues.
	 */
	private void applyShapeStyle() {
		try {
			this.shapeView.configure(5,
					this.styleConfig.lpictureStyleShape,
					this.styleConfig.lpictureShowDigit,
					this.styleConfig.lpictureShowBorder,
					this.styleConfig.lpictureFontColor,
					this.styleConfig.lpictureBorderAlpha,
					this.styleConfig.lpictureScale);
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
				// The picker's result intent is reused for the cropper and carries the picked
				// data.
				paramIntent.setClass(this, CropPictureActivity.class);
				// HIT_NUMBER, default "0", builds the crop file name: "3" gives "lnin_3.jpg".
				String digit = preferences.getString("HIT_NUMBER", "0");
				paramIntent.putExtra("UNLOCK_BITMAP_PATH", "lnin_" + digit + ".jpg");
				startActivityForResult(paramIntent, 1);
			} else if ((paramInt1 == 1) && (paramInt2 == RESULT_OK)) {
				changed = true;
				// The same HIT_NUMBER value is passed on, so the preview updates the digit whose
				// picture was just cropped. Other results, and any exception, are ignored.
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
			// All LPICTURE_* keys are written before ApplyStyleTask starts on its own thread.
			progressDialog.show();
			// These two config fields change in memory only; the puts below store the seven
			// lpicture settings.
			styleConfig.unlockStyle = 5;
			styleConfig.unlockPasswordStylePast = 1;
			preferences.putInt("LPICTURE_FONT_COLOR",
					styleConfig.lpictureFontColor);
			preferences.putBoolean("LPICTURE_SHOW_DIGIT",
					styleConfig.lpictureShowDigit);
			preferences.putBoolean("LPICTURE_SHOW_BORDER",
					styleConfig.lpictureShowBorder);
			preferences.putInt("LPICTURE_STYLE_SHAPE",
					styleConfig.lpictureStyleShape);
			preferences.putInt("LPICTURE_BORDER_ALPH",
					styleConfig.lpictureBorderAlpha);
			preferences.putBoolean("LPICTURE_SHOW_ANIMATION",
					styleConfig.lpictureShowAnimation);
			preferences.putFloat("LPICTURE_PICTURE_SCALE",
					styleConfig.lpictureScale);
			new Thread(new ApplyStyleTask(this)).start();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are freed before super.onDestroy, and the reference is dropped.
		if (shapeView != null) {
			shapeView.releaseBitmaps();
			shapeView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onShapeSelected(int paramInt) {
		changed = true;
		this.styleConfig.lpictureStyleShape = paramInt;
		// The preview receives the stored field, which was just set to paramInt.
		this.shapeView.changeShape(this.styleConfig.lpictureStyleShape);
	}

	@Override
	public void onColorSelected(int paramInt) {
		changed = true;
		// paramInt indexes Constants.TEXT_COLOR_IDS, and the resolved color is stored rather than
		// the index.
		int color = getResources().getColor(
				Constants.TEXT_COLOR_IDS[paramInt]);
		this.styleConfig.lpictureFontColor = color;
		this.shapeView.setPaintColor(color);
	}

	@Override
	public void onDigitChanged(boolean paramBoolean) {
		changed = true;
		this.styleConfig.lpictureShowDigit = paramBoolean;
		this.shapeView.setTextVisible(paramBoolean);
	}

	@Override
	public void onShowBorderChanged(boolean paramBoolean) {
		changed = true;
		this.styleConfig.lpictureShowBorder = paramBoolean;
		this.shapeView.setBorderVisible(paramBoolean);
	}

	@Override
	public void onBorderAlphaChanged(int paramInt) {
		changed = true;
		this.styleConfig.lpictureBorderAlpha = paramInt;
		this.shapeView.setBorderAlph(paramInt);
	}

	@Override
	public void onAnimationChanged(boolean paramBoolean) {
		// Only the config records the animation flag; there is no preview call, and changed is
		// untouched.
		this.styleConfig.lpictureShowAnimation = paramBoolean;
	}

	@Override
	public void onScaleChanged(float paramFloat) {
		// Scale updates the config and the preview but leaves changed as it was.
		this.styleConfig.lpictureScale = paramFloat;
		this.shapeView.setScale(paramFloat);
	}

}
