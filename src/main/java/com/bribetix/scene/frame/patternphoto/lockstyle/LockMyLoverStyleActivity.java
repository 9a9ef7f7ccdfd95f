/*
 * Screen for editing a lock style that shows two photo shapes and a name text. onCreate loads the
 * shared LockStyleConfig, builds the tab fragments and fills the views from that config. From then
 * on, fragment callbacks and the photo pick-and-crop results change the config and the views live.
 * Nothing is written to PreferenceStore until the apply button is pressed. Apply copies the text
 * and every style field into preferences, sets unlockStyle to 7 and starts ApplyStyleTask on a new
 * thread. Which photo view started a gallery pick is kept in fields until the crop returns.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.custom.CropPictureActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.LockStyleShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockMyLoverStyleActivity extends BaseStyleActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private StylePagerAdapter pagerAdapter;
	/**
	 * Tab fragments in display order. StylePagerAdapter pairs them by position with the resId
	 * icons, so the two lists must grow or shrink together.
	 */
	private final ArrayList fragments = new ArrayList();
	LockStyleShapeView boyView, girlView;
	private EditText nameText;
	private RelativeLayout coverLayout;

	PreferenceStore prefs;
	/**
	 * Shared config from LockStyleConfig.getInstance. Edits land here first and are persisted only
	 * when apply is pressed.
	 */
	LockStyleConfig settings;
	Dialog progressDialog;
	Handler handler = new Handler();
	private LockMyLoverStyleFragment passwordFragment;
	private LockMyLoverFontFragment fontFragment;
	/**
	 * File name handed to the cropper, set by whichever photo view was tapped. It decides which of
	 * the two pictures the crop replaces.
	 */
	private String pictureName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_mylover_style);
		settings = LockStyleConfig.getInstance(getApplicationContext());
		prefs = new PreferenceStore(LockerApplication.getInstance());

		passwordFragment = LockMyLoverStyleFragment.newInstance();
		fontFragment = LockMyLoverFontFragment.newInstance();
		fragments.add(passwordFragment);
		int[] resId = null;
		// With fonts supported the tabs are password, font, color and settings, giving 4 icons.
		// Otherwise the font tab and its icon are both left out, giving 3.
		if (FeatureSupport.isFontSupported()) {
			fragments.add(fontFragment);
			resId = new int[] { R.drawable.style_password_selector,
					R.drawable.style_font_selector, R.drawable.style_color_selector,
					R.drawable.style_setting_selector };
		} else {
			resId = new int[] { R.drawable.style_password_selector,
					R.drawable.style_color_selector, R.drawable.style_setting_selector };
		}

		fragments.add(ColorGridFragment.newInstance());
		// The 7 passed here matches the unlockStyle value set on apply.
		fragments.add(PictureStyleSettingFragment.newInstance(false, settings.myloverShowBorder,
				settings.myloverBorderAlpha, 7, false, 1f));
		pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(), fragments, resId);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager, 2);

		nameText = (EditText) findViewById(R.id.myname_text);
		boyView = (LockStyleShapeView) findViewById(R.id.myboyview);
		boyView.setOnClickListener(this);
		girlView = (LockStyleShapeView) findViewById(R.id.mygirlview);
		girlView.setOnClickListener(this);
		coverLayout = (RelativeLayout) findViewById(R.id.plugin_cover_bg);
		coverLayout.setOnClickListener(this);

		Button applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);

		// A stored font index of 0 keeps the default typeface. Any other index loads that entry of
		// FONT_FILE_NAMES from assets and must lie inside the array.
		if (FeatureSupport.isFontSupported()) {
			int index = prefs.getInt("MYLOVER_FONT", 0);
			if (index != 0) {
				Typeface tf = Typeface.createFromAsset(getAssets(), Constants.FONT_FILE_NAMES[index]);
				nameText.setTypeface(tf);
			}
		}

		nameText.setText(settings.myloverText);
		nameText.setTextColor(settings.myloverColor);
		// Moves the cursor to the end of the restored text, so settings.myloverText must be
		// non-null here.
		nameText.setSelection(settings.myloverText.length());
		// The watcher is attached only while the LOVER_NAME_CHANGE flag is still false, and it is
		// given that same key.
		if (!prefs.getBoolean("LOVER_NAME_CHANGE", false)) {
			nameText.addTextChangedListener(new NameTextWatcher(this, "LOVER_NAME_CHANGE"));
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View inflateView = inflater.inflate(R.layout.view_progress, null);
		// Built once and reused; the apply button only shows it.
		progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(inflateView);

		// Both shapes are drawn from the current config before the user edits anything.
		loadBoyShape();
		loadGirlShape();
		// Presets a cancelled result carrying the starting intent, which the caller receives
		// unless a later setResult replaces it.
		setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * Called from the font tab. The index is kept in settings and saved to MYLOVER_FONT only on
	 * apply. Index 0 resets to the default typeface, and for example 3 loads FONT_FILE_NAMES[3].
	 */
	public void applyFont(final int index) {
		settings.myloverFont = index;
		if (index != 0) {
			Typeface tf = Typeface.createFromAsset(getAssets(), Constants.FONT_FILE_NAMES[index]);
			nameText.setTypeface(tf);
		} else {
			nameText.setTypeface(null);
		}
	}

	/**
	 * Rebuilds the boy shape from the picture folder given by ImageUtils, always with shape 1 and
	 * the current border, color and alpha settings. Any exception or OutOfMemoryError is
	 * swallowed, so a failed load never reaches the caller.
	 */
	private void loadBoyShape() {
		try {

			final String folderPath = ImageUtils.getMyBoyImagePath(LockerApplication.getInstance());
			final int textSize = getResources().getDimensionPixelSize(R.dimen.mylover_size);
			int shape = 1;
			boyView.setup(folderPath, "path/shape_path.txt", textSize, shape,
					settings.myloverShowBorder, settings.myloverColor, settings.myloverBorderAlpha);

		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Same as loadBoyShape, but for the girl picture folder and view.
	 */
	private void loadGirlShape() {
		try {

			final String folderPath = ImageUtils.getMyGirlImagePath(LockerApplication.getInstance());
			final int textSize = getResources().getDimensionPixelSize(R.dimen.mylover_size);
			int shape = 1;
			girlView.setup(folderPath, "path/shape_path.txt", textSize, shape,
					settings.myloverShowBorder, settings.myloverColor, settings.myloverBorderAlpha);

		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Trims the edited name, stores it in settings and writes it back, so the field, its color and
	 * the end-of-text cursor all match settings.
	 */
	private void refreshNameText(int color) {
		nameText.clearFocus();
		settings.myloverText = nameText.getText().toString().trim();
		nameText.setText(settings.myloverText);
		nameText.setTextColor(settings.myloverColor);
		nameText.setSelection(settings.myloverText.length());
	}

	/**
	 * Set when a photo view is tapped and read when the crop (request 100) returns, so that only
	 * that view's shape is reloaded.
	 */
	private boolean isBoySelected;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button_apply: {
			// Current edits are copied into settings and persisted. After that, ApplyStyleTask
			// runs on a plain background thread while the progress dialog stays up.
			progressDialog.show();
			sendBroadcast(new Intent(Constants.ACTION_CHANGE_SLIDE));
			settings.myloverText = nameText.getText().toString().trim();
			settings.unlockStyle = 7;
			// The unlock chosen for this style (0 slide, 1 digit, 2 pattern) is its password style.
			settings.unlockPasswordStylePast = settings.unlockMyLover;

			prefs.putInt("MYLOVER_COLOR", settings.myloverColor);
			prefs.putString("MYLOVER_TEXT", settings.myloverText);
			prefs.putInt("MYLOVER_FONT", settings.myloverFont);
			prefs.putBoolean("MYLOVER_SHOW_BORDER", settings.myloverShowBorder);
			prefs.putInt("MYLOVER_BORDER_SHAP", settings.myloverBorderShape);
			prefs.putInt("MYLOVER_BORDER_ALPH", settings.myloverBorderAlpha);

			new Thread(new ApplyStyleTask(this)).start();
		}
			break;

		case R.id.plugin_cover_bg:
			hideKeyboard();
			break;
		// Tapping a photo records which one is being replaced before leaving for the gallery; the
		// result comes back through onActivityResult.
		case R.id.myboyview: {
			isBoySelected = true;
			pictureName = "myboy.jpg";
			ImageUtils.pickImageFromGallery(this);
		}
			break;
		case R.id.mygirlview: {
			isBoySelected = false;
			pictureName = "mygirl.jpg";
			ImageUtils.pickImageFromGallery(this);
		}
			break;
		}
	}

	/**
	 * Uses coverLayout's window token; if the input service is unavailable, nothing happens.
	 */
	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(coverLayout.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both shape views are recycled after the base teardown.
		boyView.recycle();
		girlView.recycle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are acted on. Requests 3, 17 and 4 set unlock choices 0, 2 and 1.
		// Request 16 is a picked picture and goes on to the cropper. Request 100 is the crop
		// finishing.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			settings.unlockMyLover = 0;
		} else if (requestCode == 17 && resultCode == RESULT_OK) {
			settings.unlockMyLover = 2;
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			settings.unlockMyLover = 1;
		} else if (requestCode == 16 && resultCode == RESULT_OK) {
			// Hand the picked picture over to the cropper
			if (data != null) {
				data.setClass(this, CropPictureActivity.class);
				data.putExtra("UNLOCK_STYLE", 7);
				data.putExtra("UNLOCK_BITMAP_PATH", pictureName);
				startActivityForResult(data, 100);
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			// isBoySelected picks which shape to reload; pictureName named the cropped file.
			if (isBoySelected)
				loadBoyShape();
			else
				loadGirlShape();
		}
	}

	@Override
	public void onShapeSelected(final int shape) {
	}

	@Override
	public void onColorSelected(final int colorIndex) {
		// colorIndex indexes TEXT_COLOR_IDS, so a value outside that array throws. The resolved color
		// drives both photo shapes and the name text.
		int color = getResources().getColor(Constants.TEXT_COLOR_IDS[colorIndex]);
		settings.myloverColor = color;
		boyView.setBorderColor(color);
		girlView.setBorderColor(color);
		refreshNameText(color);
	}

	@Override
	public void onDigitChanged(final boolean showDigit) {
	}

	@Override
	public void onShowBorderChanged(final boolean showBorder) {
		// Border visibility and alpha update settings and both views at once, but they reach
		// preferences only on apply.
		settings.myloverShowBorder = showBorder;
		boyView.setShowBorder(showBorder);
		girlView.setShowBorder(showBorder);
	}

	@Override
	public void onBorderAlphaChanged(int progress) {
		settings.myloverBorderAlpha = progress;
		boyView.setBorderAlph(progress);
		girlView.setBorderAlph(progress);
	}

	@Override
	public void onScaleChanged(final float scale) {
	}

	@Override
	public void onAnimationChanged(final boolean showAnimation) {
	}
}
