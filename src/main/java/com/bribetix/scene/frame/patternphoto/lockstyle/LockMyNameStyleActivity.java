/*
 * Screen for editing a lock style with a single photo shape and a name text. onCreate reads the
 * shared LockStyleConfig, builds the tabs and fills the view and text field from it. Tab callbacks
 * and the pick-and-crop results then edit that config and the view live. The apply button persists
 * the myname fields, sets unlockStyle to 6 and starts ApplyStyleTask on a new thread.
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

public class LockMyNameStyleActivity extends BaseStyleActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private StylePagerAdapter pagerAdapter;
	/**
	 * Tab fragments in display order, paired by position with the resId icons given to
	 * StylePagerAdapter.
	 */
	private final ArrayList fragments = new ArrayList();
	LockStyleShapeView nameView;
	private EditText nameText;
	private RelativeLayout coverLayout;

	PreferenceStore prefs;
	LockStyleConfig settings;
	Dialog progressDialog;
	Handler handler = new Handler();
	private LockMyNameStyleFragment passwordFragment;
	private LockMyNameFontFragment fontFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_myname_style);
		settings = LockStyleConfig.getInstance(getApplicationContext());
		prefs = new PreferenceStore(LockerApplication.getInstance());

		passwordFragment = LockMyNameStyleFragment.newInstance();
		fontFragment = LockMyNameFontFragment.newInstance();
		fragments.add(passwordFragment);
		int[] resId = null;
		// With fonts the tabs are password, font, shape, color and settings, giving 5 icons.
		// Without fonts the font tab and its icon drop out, leaving 4.
		if (FeatureSupport.isFontSupported()) {
			fragments.add(fontFragment);
			resId = new int[] { R.drawable.style_password_selector,
					R.drawable.style_font_selector,
					R.drawable.style_shape_selector,
					R.drawable.style_color_selector,
					R.drawable.style_setting_selector };
		} else {
			resId = new int[] { R.drawable.style_password_selector,
					R.drawable.style_shape_selector,
					R.drawable.style_color_selector,
					R.drawable.style_setting_selector };
		}

		// The shape tab is fed with Constants.NAME_SHAPES, and its picks arrive in
		// onShapeSelected.
		fragments.add(ShapeListFragment.newInstance(Constants.NAME_SHAPES));

		fragments.add(ColorGridFragment.newInstance());
		// The 6 matches the unlockStyle value set on apply.
		fragments.add(PictureStyleSettingFragment.newInstance(false, settings.mynameShowBorder,
				settings.mynameBorderAlpha, 6, false, 1f));
		pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(),
				fragments, resId);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager, 2);

		nameText = (EditText) findViewById(R.id.myname_text);
		nameView = (LockStyleShapeView) findViewById(R.id.myname);
		nameView.setOnClickListener(this);
		coverLayout = (RelativeLayout) findViewById(R.id.plugin_cover_bg);
		coverLayout.setOnClickListener(this);

		Button applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);

		// Font index 0 means the default typeface. A nonzero saved index must be a valid
		// FONT_FILE_NAMES entry, or the lookup throws.
		if (FeatureSupport.isFontSupported()) {
			int index = prefs.getInt("MYNAME_FONT", 0);
			if (index != 0) {
				Typeface tf = Typeface.createFromAsset(getAssets(),
						Constants.FONT_FILE_NAMES[index]);
				nameText.setTypeface(tf);
			}
		}

		nameText.setText(settings.mynameText);
		nameText.setTextColor(settings.mynameColor);
		// Places the cursor after the restored text, which must be non-null.
		nameText.setSelection(settings.mynameText.length());
		// The watcher is added only while MY_NAME_CHANGE is unset, and it receives that key.
		if (!prefs.getBoolean("MY_NAME_CHANGE", false)) {
			nameText.addTextChangedListener(new NameTextWatcher(this, "MY_NAME_CHANGE"));
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View inflateView = inflater.inflate(R.layout.view_progress, null);
		progressDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(inflateView);

		// Draws the shape from the current config, then presets a cancelled result carrying the
		// starting intent.
		loadNameShape();
		setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * Invoked from the font tab. It stores the index for the apply step and previews it on the
	 * field, with 0 clearing back to the default typeface.
	 */
	public void applyFont(final int index) {
		settings.mynameFont = index;
		if (index != 0) {
			Typeface tf = Typeface.createFromAsset(getAssets(),
					Constants.FONT_FILE_NAMES[index]);
			nameText.setTypeface(tf);
		} else {
			nameText.setTypeface(null);
		}
	}

	/**
	 * The shape id comes from settings.mynameShape, so a shape chosen in the tab is kept when the
	 * view is reloaded after cropping. Exceptions and OutOfMemoryError are swallowed, so a failed
	 * load stays silent.
	 */
	private void loadNameShape() {
		try {

			final String folderPath = ImageUtils
					.getMyNameImagePath(LockerApplication.getInstance());
			final int textSize = getResources().getDimensionPixelSize(
					R.dimen.myname_size);
			nameView.setup(folderPath, "path/shape_path.txt", textSize,
					settings.mynameShape, settings.mynameShowBorder, settings.mynameColor,
					settings.mynameBorderAlpha);

		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Normalises the field: it trims the text into settings, writes it back, and puts the cursor
	 * at the end in the current color.
	 */
	private void refreshNameText() {
		nameText.clearFocus();
		settings.mynameText = nameText.getText().toString().trim();
		nameText.setText(settings.mynameText);
		nameText.setTextColor(settings.mynameColor);
		nameText.setSelection(settings.mynameText.length());
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button_apply: {
			// The change broadcast goes out before the dialog shows. The edits are then copied
			// into settings and persisted, and ApplyStyleTask runs on a background thread.
			sendBroadcast(new Intent(Constants.ACTION_CHANGE_SLIDE));
			progressDialog.show();
			settings.mynameText = nameText.getText().toString().trim();
			settings.unlockStyle = 6;
			// The unlock chosen for this style (0 slide, 1 digit, 2 pattern) is its password style.
			settings.unlockPasswordStylePast = settings.unlockMyName;

			prefs.putInt("MYNAME_COLOR", settings.mynameColor);
			prefs.putString("MYNAME_TEXT", settings.mynameText);
			prefs.putInt("MYNAME_FONT", settings.mynameFont);
			prefs.putBoolean("MYNAME_SHOW_BORDER", settings.mynameShowBorder);
			prefs.putInt("MYNAME_SHAP", settings.mynameShape);
			prefs.putInt("MYNAME_BORDER_ALPH", settings.mynameBorderAlpha);

			new Thread(new ApplyStyleTask(this)).start();
		}
			break;

		case R.id.plugin_cover_bg:
			hideKeyboard();
			break;
		// Tapping the photo goes straight to the gallery; with a single photo there is no
		// selection to remember.
		case R.id.myname:
			ImageUtils.pickImageFromGallery(this);
			break;
		}
	}

	/**
	 * Hides the soft keyboard for coverLayout's window, and does nothing if the input service is
	 * unavailable.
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
		// The shape view is recycled after the base teardown.
		nameView.recycle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Non-OK results are ignored. Requests 3, 17 and 4 map to unlock choices 0, 2 and 1. Request
		// 16 forwards the picked picture to the cropper under the fixed name myphoto.jpg. Request
		// 100 reloads the cropped shape.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			settings.unlockMyName = 0;
		} else if (requestCode == 17 && resultCode == RESULT_OK) {
			settings.unlockMyName = 2;
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			settings.unlockMyName = 1;
		} else if (requestCode == 16 && resultCode == RESULT_OK) {
			// Hand the picked picture over to the cropper
			if (data != null) {
				data.setClass(this, CropPictureActivity.class);
				data.putExtra("UNLOCK_STYLE", 6);
				data.putExtra("UNLOCK_BITMAP_PATH", "myphoto.jpg");
				startActivityForResult(data, 100);
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			loadNameShape();
		}
	}

	@Override
	public void onShapeSelected(final int shape) {
		// Stores the new shape and redraws the view at once; the value reaches MYNAME_SHAP only on
		// apply.
		settings.mynameShape = shape;
		nameView.updateShape(shape);
	}

	@Override
	public void onColorSelected(final int colorIndex) {
		// colorIndex must be a valid index into TEXT_COLOR_IDS. The color is stored before
		// refreshNameText reads it back.
		int color = getResources().getColor(Constants.TEXT_COLOR_IDS[colorIndex]);
		settings.mynameColor = color;
		nameView.setBorderColor(color);
		refreshNameText();
	}

	@Override
	public void onDigitChanged(final boolean showDigit) {
	}

	@Override
	public void onShowBorderChanged(final boolean showBorder) {
		// Border visibility and alpha change settings and the view immediately, but they are saved
		// only on apply.
		settings.mynameShowBorder = showBorder;
		nameView.setShowBorder(showBorder);
	}

	@Override
	public void onBorderAlphaChanged(int progress) {
		settings.mynameBorderAlpha = progress;
		nameView.setBorderAlph(progress);
	}

	@Override
	public void onScaleChanged(final float scale) {
	}

	@Override
	public void onAnimationChanged(final boolean showAnimation) {
	}
}
