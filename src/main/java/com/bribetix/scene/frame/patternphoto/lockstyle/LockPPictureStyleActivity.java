/*
 * Edits the style of the picture-pattern lock (style 4): border shape, border colour, border
 * visibility and alpha, animation and scale. Each choice made on the three pager pages updates the
 * shared lockSettings and, where it has a visual effect, the preview right away. Picking a picture
 * comes back as request 16, which is sent on to CropPictureActivity as request 1; once cropping
 * succeeds, the preview loads the cropped file. Apply writes every value to preferences and then
 * runs ApplyStyleTask on a new thread behind a progress dialog.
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
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.custom.CropPictureActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.LockStylePPictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockPPictureStyleActivity extends BaseStyleActivity implements
		View.OnClickListener {

	/**
	 * A full-screen translucent dialog holding view_progress. onClick shows it before the
	 * background work starts.
	 */
	Dialog progressDialog;
	/** Preference store wrapper used by this activity. */
	PreferenceStore prefs;
	/** Style parameters. */
	private LockStyleConfig lockSettings;

	/** A preview used to show current style that users choose. */
	LockStylePPictureShapeView previewView;

	private Button applyButton;
	/** A flag to check whether any configuration has changed */
	boolean changed = false;
	/** A view pager used to show the different pages. */
	private ViewPager pager;
	/** A pagerAdapter used to show sliding attribute list list. */
	private StylePagerAdapter pagerAdapter;
	/** A tab indicator to show different page intuitively. */
	private TabPageIndicator tabIndicator;
	/** A list to save the fragments that will display in each page. */
	private ArrayList fragments = new ArrayList();

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_p_picture_style);

		lockSettings = LockStyleConfig
				.getInstance(LockerApplication.getInstance());
		prefs = new PreferenceStore(LockerApplication.getInstance());

		// init data
		fragments.add(ShapeListFragment.newInstance(Constants.SHAPE_IDS));
		fragments.add(ColorGridFragment.newInstance());
		// The 4 is the same style number that refreshPreview passes to the preview and that Apply
		// stores in unlockStyle.
		fragments.add(PictureStyleSettingFragment
				.newInstance(false,
						lockSettings.ppictureShowBorder,
						lockSettings.ppictureBorderAlpha,
						4,
						lockSettings.ppictureShowAnimation,
						lockSettings.ppictureScale));
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(),
				fragments, new int[] { R.drawable.style_shape_selector,
						R.drawable.style_color_selector,
						R.drawable.style_setting_selector });
		// add adapter
		pager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(pager, 2);
		applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);

		previewView = (LockStylePPictureShapeView) findViewById(R.id.love_locker);
		refreshPreview();
		previewView.setOnLDigitListener(new DigitPictureListener(this));
		previewView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(previewView));
		View view = LayoutInflater.from(this).inflate(R.layout.view_progress,
				null);
		progressDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(view);
		// Canceled until the user clicks the apply button.
		setResult(RESULT_CANCELED, getIntent());

	}

	/**
	 * Configure the preview view and refresh it immediately.
	 */
	private void refreshPreview() {
		// Load failures, including OutOfMemoryError, are ignored, so a failed preview leaves the
		// screen usable instead of ending onCreate.
		try {
			previewView
					.configureAndLoad(4,
							lockSettings.ppictureStyleShape,
							false, lockSettings.ppictureShowBorder,
							lockSettings.ppictureBorderColor,
							lockSettings.ppictureBorderAlpha,
							lockSettings.ppictureScale);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception while handling either result is ignored.
		try {
			// 16: picture picked, crop it next
			if (requestCode == 16
					&& resultCode == RESULT_OK) {
				if (data != null) {
					data.setClass(this, CropPictureActivity.class);
					// The cropped file is named after HIT_NUMBER; for example, the default "0"
					// gives "ppin_0.jpg". reloadPicture later reads the same HIT_NUMBER.
					data.putExtra("UNLOCK_BITMAP_PATH", "ppin_"
							+ prefs.getString("HIT_NUMBER", "0")
							+ ".jpg");
					startActivityForResult(data, 1);
				}

			} else if (requestCode == 1 && resultCode == RESULT_OK) {
				changed = true;
				previewView.reloadPicture(prefs.getString(
						"HIT_NUMBER", "0"));
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_apply:
			// The dialog is shown before the work starts. All style values are written to
			// preferences first, and only then is ApplyStyleTask started on a background thread.
			progressDialog.show();
			// An earlier password style of 2 is the value that makes
			// LockNumberPasswordActivity.verifyAndFinish open the style-specific screen.
			// PPICTURE_PICTURE_SCALE is read again by the picture pattern screen.
			lockSettings.unlockStyle = 4;
			lockSettings.unlockPasswordStylePast = 2;

			prefs.putInt("PPICTURE_BORDER_COLOR",
					lockSettings.ppictureBorderColor);
			prefs.putBoolean("PPICTURE_SHOW_BORDER",
					lockSettings.ppictureShowBorder);
			prefs.putInt("PPICTURE_STYLE_SHAPE",
					lockSettings.ppictureStyleShape);

			prefs.putInt("PPICTURE_BORDER_ALPH",
					lockSettings.ppictureBorderAlpha);
			prefs.putBoolean("PPICTURE_SHOW_ANIMATION",
					lockSettings.ppictureShowAnimation);
			prefs.putFloat("PPICTURE_PICTURE_SCALE",
					lockSettings.ppictureScale);
			new Thread(new ApplyStyleTask(this)).start();

			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before super.onDestroy, and the null check stops a second release.
		if (previewView != null){
			previewView.releaseBitmaps();
			previewView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onShapeSelected(int pos) {
		changed = true;
		lockSettings.ppictureStyleShape = pos;
		previewView.changeShape(lockSettings.ppictureStyleShape);
	}

	@Override
	public void onColorSelected(int pos) {
		changed = true;
		// pos indexes Constants.TEXT_COLOR_IDS, so it must be within that array. The chosen colour
		// is stored as the border colour.
		int color = getResources().getColor(Constants.TEXT_COLOR_IDS[pos]);

		lockSettings.ppictureBorderColor = color;
		previewView.changeColor(color);
	}

	@Override
	public void onDigitChanged(boolean isChecked) {

	}

	@Override
	public void onShowBorderChanged(boolean isChecked) {

		changed = true;
		lockSettings.ppictureShowBorder = isChecked;
		previewView.setShowBorder(isChecked);
	}

	@Override
	public void onBorderAlphaChanged(int progress) {
		changed = true;
		lockSettings.ppictureBorderAlpha = progress;
		previewView.setBorderAlph(progress);
	}

	@Override
	public void onAnimationChanged(boolean isChecked) {
		// Only the setting is stored; the preview is not updated and changed stays as it was.
		lockSettings.ppictureShowAnimation = isChecked;
	}

	@Override
	public void onScaleChanged(float progress) {
		// The new scale goes to the preview at once but does not set changed.
		lockSettings.ppictureScale = progress;
		previewView.setScale(lockSettings.ppictureScale);
	}
}
