/*
 * Lets the user pick and crop a picture for the grid lock style, tint its digits and apply it. The
 * preview either loads the saved grid pictures or, when GRID_PICTURE_ADDED is false, shows an add
 * icon laid over it; tapping either one opens the gallery. A picked image returns under request
 * code 16 and is forwarded to CropGridPictureActivity as code 256. The first successful crop sets
 * pictureAdded and stores GRID_PICTURE_ADDED. Every style callback and the Apply button do nothing
 * until pictureAdded is true; Apply then writes the GRID_* preferences, sets unlockStyle to 11 and
 * runs ApplyStyleTask on a new thread.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.custom.CropGridPictureActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.LockStyleGPictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockGPictureActivity extends BaseStyleActivity implements
		View.OnClickListener {
	LockStyleConfig styleConfig;
	PreferenceStore preferences;
	Dialog progressDialog;
	LockStyleGPictureShapeView previewView;
	private com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter pagerAdapter;

	private ViewPager pager;
	/**
	 * Mirrors GRID_PICTURE_ADDED. It starts from that preference, becomes true after the first
	 * successful crop and is never set back to false in this class.
	 */
	private boolean pictureAdded = false;
	private RelativeLayout coverLayout;

	private ImageView addIcon;

	/**
	 * Set by the shape, color, digit, border and alpha callbacks once a picture exists, and after
	 * every successful crop.
	 */
	boolean changed = false;

	/**
	 * Holds one fragment, the color grid, paired with the single icon in titleResIds.
	 */
	private final ArrayList fragments = new ArrayList();

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_lock_g_picture_style);
		this.styleConfig = LockStyleConfig
				.getInstance(getApplicationContext());
		this.preferences = new PreferenceStore(LockerApplication
				.getAppContext());
		int[] titleResIds = { R.drawable.style_color_selector };
		fragments.add(ColorGridFragment.newInstance());
		pagerAdapter = new com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter(
				getSupportFragmentManager(), fragments, titleResIds);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager, 2);
		previewView = (LockStyleGPictureShapeView) findViewById(R.id.preview);
		previewView.setOnClickListener(this);
		coverLayout = (RelativeLayout) findViewById(R.id.plugin_cover_bg);
		coverLayout.setOnClickListener(this);

		((Button) findViewById(R.id.button_apply)).setOnClickListener(this);

		addIcon = (ImageView) this.findViewById(R.id.image_add);
		// Read once here; onActivityResult later updates this field and the stored flag together.
		this.pictureAdded = this.preferences.getBoolean("GRID_PICTURE_ADDED",
				false);
		// With a saved picture, the add icon is hidden and the preview loads its bitmaps;
		// otherwise the preview is only configured and the add icon is sized over it.
		if (this.pictureAdded) {
			this.hideAddIcon();
			this.showPreview();
		} else {
			this.showAddButton();
		}
		View v = LayoutInflater.from(this).inflate(R.layout.view_progress,
				null);
		progressDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(v);
		setResult(RESULT_CANCELED, getIntent());
	}

	private void hideAddIcon() {
		if (this.addIcon != null) {
			this.addIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the same seven arguments as showAddButton, with 0.6F first, but calls
	 * configureAndLoad. Exceptions and OutOfMemoryError are dropped, which leaves the preview as
	 * it was.
	 */
	private void showPreview() {
		try {
			this.previewView.configureAndLoad(
					0.6F,
					this.styleConfig.gridStyleShape,
					this.styleConfig.gridShowDigit,
					this.styleConfig.gridShowBorder,
					this.styleConfig.gridFontColor,
					this.styleConfig.gridBorderAlpha,
					this.styleConfig.gridPictureScale);
			this.previewView.setOnClickListener(this);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Configures the preview, then sizes the add icon from getViewHeight and getViewWidth. A
	 * failure at any step, including the icon steps, is swallowed, so the icon can keep its layout
	 * defaults.
	 */
	private void showAddButton() {
		try {
			this.previewView.configure(
					0.6F,
					this.styleConfig.gridStyleShape,
					this.styleConfig.gridShowDigit,
					this.styleConfig.gridShowBorder,
					this.styleConfig.gridFontColor,
					this.styleConfig.gridBorderAlpha,
					this.styleConfig.gridPictureScale);
			this.previewView.invalidate();
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The add icon takes the preview's exact size and sits centred over the preview.
			localLayoutParams.height = this.previewView.getViewHeight();
			localLayoutParams.width = this.previewView.getViewWidth();
			localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addIcon.setLayoutParams(localLayoutParams);
			this.addIcon.setImageResource(R.drawable.grid_add);
			this.addIcon.setOnClickListener(this);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	private void beforeApply() {
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {

		// Tapping the background cover only dismisses the soft keyboard.
		case R.id.plugin_cover_bg:
			hideKeyboard();
			break;
		case R.id.preview:
		case R.id.image_add:
			// The preview and the add icon both start the gallery picker; its result arrives in
			// onActivityResult.
			ImageUtils.pickImageFromGallery(this);
			break;
		case R.id.button_apply:
			beforeApply();
			// Without a picture, Apply neither shows the dialog nor saves anything.
			if (pictureAdded) {
				progressDialog.show();
				// Values go to the GRID_* keys before ApplyStyleTask starts on its own thread.
				styleConfig.unlockStyle = 11;
				styleConfig.unlockPasswordStylePast = 1;
				preferences.putInt("GRID_FONT_COLOR",
						styleConfig.gridFontColor);
				preferences.putBoolean("GRID_SHOW_BORDER",
						styleConfig.gridShowBorder);
				preferences.putInt("GRIDSTYLE_SHAPE",
						styleConfig.gridStyleShape);
				preferences.putInt("GRID_BORDER_ALPH",
						styleConfig.gridBorderAlpha);
				preferences.putBoolean("GRID_SHOW_ANIMATION",
						styleConfig.gridShowAnimation);
				preferences.putFloat("GRID_PICTURE_SCALE",
						styleConfig.gridPictureScale);
				new Thread(new ApplyStyleTask(this)).start();
			}
			break;
		}
	}

	/**
	 * Uses the cover layout's window token; if no InputMethodManager is returned, nothing happens.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(coverLayout.getWindowToken(), 0);
		}
	}

	/**
	 * Here super.onDestroy runs first, and then the preview's bitmaps are released. The dialog is
	 * dismissed and dropped only when it is showing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.previewView != null) {
			this.previewView.releaseBitmaps();
			this.previewView = null;
		}
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		// Any result other than RESULT_OK is ignored, whatever the request code.
		if (paramInt2 == RESULT_OK) {
			try {
				// 16: a picture was picked, 256: grid cropping finished
				if ((paramInt1 == 16) && (paramIntent != null)) {
					// The picker's result intent is reused as the crop request, so its data
					// reaches CropGridPictureActivity with only the target class changed.
					paramIntent.setClass(this, CropGridPictureActivity.class);
					startActivityForResult(paramIntent, 256);
				} else if (paramInt1 == 256) {
					// Only the first successful crop flips pictureAdded, persists it and hides the
					// add icon; later crops skip straight to the refresh.
					if (!pictureAdded) {
						pictureAdded = true;
						preferences.putBoolean("GRID_PICTURE_ADDED", true);
						hideAddIcon();
						previewView.setOnClickListener(this);
					}

					changed = true;
					// refreshAll runs first, then refreshPreview marks the view as prepared again
					// and redraws it.
					previewView.refreshAll();
					refreshPreview();
				} else if (paramInt1 == 3) {
					// A result under request code 3 ends this screen with RESULT_OK and the launch
					// intent.
					finishWithResult();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Hands the view its own current picture and mask bitmaps back, marks it prepared and
	 * invalidates it, so it draws again after each style change.
	 */
	private void refreshPreview() {
		previewView.setPictureBitmaps(previewView.getPictureBitmaps());
		previewView.setMaskBitmaps(previewView.getMaskBitmaps());
		previewView.setPrepared(true);
		previewView.invalidate();
	}

	protected void finishWithResult() {
		setResult( RESULT_OK , getIntent());
		finish();
	}

	@Override
	public void onShapeSelected(int paramInt) {
		// Ignored until a picture has been added, as is every style callback below.
		if (pictureAdded) {
			changed = true;
			this.styleConfig.gridStyleShape = paramInt;
			this.previewView.changeShape(paramInt);
			refreshPreview();
		}

	}

	@Override
	public void onColorSelected(int paramInt) {
		if (pictureAdded) {
			changed = true;
			// The index is resolved through Constants.TEXT_COLOR_IDS, and the color itself is what
			// gets stored.
			int color = getResources().getColor(
					Constants.TEXT_COLOR_IDS[paramInt]);
			this.styleConfig.gridFontColor = color;
			this.previewView.changeColor(color);
			refreshPreview();
		}

	}

	@Override
	public void onDigitChanged(boolean paramBoolean) {
		if (pictureAdded) {
			changed = true;
			this.styleConfig.gridShowDigit = paramBoolean;
			this.previewView.setShowNumbers(paramBoolean);
			refreshPreview();
		}

	}

	@Override
	public void onShowBorderChanged(boolean paramBoolean) {
		if (pictureAdded) {
			changed = true;
			this.styleConfig.gridShowBorder = paramBoolean;
			this.previewView.setShowBorder(paramBoolean);
			refreshPreview();
		}

	}

	@Override
	public void onBorderAlphaChanged(int paramInt) {
		if (pictureAdded) {
			changed = true;
			this.styleConfig.gridBorderAlpha = paramInt;
			this.previewView.setBorderAlph(paramInt);
			refreshPreview();
		}

	}

	@Override
	public void onAnimationChanged(boolean paramBoolean) {
		if (pictureAdded) {
			// Stores the flag only: the preview is not updated or refreshed, and changed is left
			// alone.
			this.styleConfig.gridShowAnimation = paramBoolean;
		}

	}

	@Override
	public void onScaleChanged(float paramFloat) {
		if (pictureAdded) {
			// Scale goes to the config and the preview, without refreshPreview and without setting
			// changed.
			this.styleConfig.gridPictureScale = paramFloat;
			this.previewView.setScale(paramFloat);
		}
	}

}
