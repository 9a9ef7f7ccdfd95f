/*
 * Edits the puzzle unlock style: a name EditText, a LockStyleShapeView that shows a picked photo
 * cut to a shape, and tabs for the password menu, fonts when supported, shapes and colors. Tab
 * callbacks write straight into the shared LockStyleConfig fields puzzleText, puzzleColor,
 * puzzleFont and puzzleShape and refresh the views, and nothing reaches PreferenceStore until
 * apply. Tapping the shape view opens the gallery, a returned photo goes through
 * CropPictureActivity, and applyShape reloads the image afterwards. Apply broadcasts
 * ACTION_CHANGE_SLIDE, persists the fields, shows a progress dialog and starts ApplyStyleTask on a
 * new thread.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Dialog;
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
import com.bribetix.scene.frame.patternphoto.custom.CropPictureActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.LockStyleShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockPuzzleStyleActivity extends BaseStyleActivity implements View.OnClickListener {

	LockStyleConfig lockerSettings;
	PreferenceStore prefs;

	LockStyleShapeView shapeView;

	private EditText nameText;

	private RelativeLayout coverLayout;
	private LockStyleMenuFragment passwordTab;
	private TextFontFragment fontTab;

	private ViewPager pager;
	private StylePagerAdapter pagerAdapter;
	private final ArrayList tabs = new ArrayList();
	/**
	 * A full-screen translucent dialog, built once in onCreate and shown on apply.
	 */
	Dialog progressDialog;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_myname_style);
		lockerSettings = LockStyleConfig.getInstance(getApplicationContext());
		prefs = new PreferenceStore(LockerApplication.getInstance());

		passwordTab = LockStyleMenuFragment.newInstance();
		fontTab = TextFontFragment.newInstance();
		tabs.add(passwordTab);
		
		// Icons must follow the tab order, so there are four when the font tab is present and
		// three otherwise.
		final int[] iconRes;
		if (FeatureSupport.isFontSupported()) {
			tabs.add(fontTab);
			iconRes = new int[] { R.drawable.style_password_selector, R.drawable.style_font_selector,
					R.drawable.style_shape_selector, R.drawable.style_color_selector };
		} else {
			iconRes = new int[] { R.drawable.style_password_selector, R.drawable.style_shape_selector,
					R.drawable.style_color_selector };
		}
		// The shape and color tabs are appended after the optional font tab in both cases.
		tabs.add(ShapeListFragment.newInstance(Constants.PUZZLE_SHAPE_IDS));
		tabs.add(ColorGridFragment.newInstance());
		pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(), tabs, iconRes);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabPageIndicator.setViewPager(pager, 2);

		nameText = (EditText) findViewById(R.id.myname_text);
		shapeView = (LockStyleShapeView) findViewById(R.id.myname);
		shapeView.setOnClickListener(this);
		coverLayout = (RelativeLayout) findViewById(R.id.plugin_cover_bg);
		coverLayout.setOnClickListener(this);

		((Button) findViewById(R.id.button_apply)).setOnClickListener(this);

		if (FeatureSupport.isFontSupported()) {
			// Font index 0 means the default typeface, so no asset is loaded for it; other indexes
			// select a file from FONT_FILE_NAMES.
			int fontIndex = prefs.getInt("PUZZLE_FONT", 0);
			if (fontIndex != 0) {
				Typeface typeface = Typeface.createFromAsset(this.getAssets(), Constants.FONT_FILE_NAMES[fontIndex]);
				nameText.setTypeface(typeface);
			}
		}
		nameText.setText(lockerSettings.puzzleText);
		nameText.setTextColor(lockerSettings.puzzleColor);
		// Puts the cursor after the last character.
		nameText.setSelection(lockerSettings.puzzleText.length());
		// The watcher is attached only while the PUZZLE_NAME_CHANGE flag is false, and it is given
		// that key.
		if (!prefs.getBoolean("PUZZLE_NAME_CHANGE", false))
			nameText.addTextChangedListener(new NameTextWatcher(this, "PUZZLE_NAME_CHANGE"));
		applyShape();
		View view = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
		progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(view);
		setResult(RESULT_CANCELED, getIntent());
	}
	
	/**
	 * Keeps the choice in memory only; index 0 resets the text to the default typeface.
	 */
	public void onFontChanged(int index) {
		lockerSettings.puzzleFont = index;
		if (index != 0) {
			Typeface typeface = Typeface.createFromAsset(this.getAssets(), Constants.FONT_FILE_NAMES[index]);
			nameText.setTypeface(typeface);
		} else {
			nameText.setTypeface(null);
		}
	}

	/**
	 * Any exception or OutOfMemoryError while loading is swallowed, which leaves the view as it
	 * was.
	 */
	private void applyShape() {
		try {
			String imagePath = ImageUtils.getPuzzleImagePath(LockerApplication.getInstance());
			int size = getResources().getDimensionPixelSize(R.dimen.myname_size);
			shapeView.setup(imagePath, "path/shape_path_puzzle.txt", size, lockerSettings.puzzleShape,
					false, lockerSettings.puzzleColor, 100);
		} catch (Exception | OutOfMemoryError e) {
		}
	}

	/**
	 * The digit, border-alpha, scale, border and animation callbacks have no effect on this screen.
	 */
	@Override
	public void onDigitChanged(boolean showDigit) {
	}

	@Override
	public void onBorderAlphaChanged(int alpha) {
	}

	@Override
	public void onScaleChanged(float scale) {
	}

	@Override
	public void onShowBorderChanged(boolean showBorder) {
	}

	@Override
	public void onAnimationChanged(boolean showAnimation) {
	}

	/**
	 * Trims the typed name and writes it back, so the field shows exactly the stored text in the
	 * current color.
	 */
	private void applyName() {
		nameText.clearFocus();
		lockerSettings.puzzleText = nameText.getText().toString().trim();
		nameText.setText(lockerSettings.puzzleText);
		nameText.setTextColor(lockerSettings.puzzleColor);
		nameText.setSelection(lockerSettings.puzzleText.length());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.plugin_cover_bg:
				hideKeyboard();
				break;

			case R.id.myname:
				ImageUtils.pickImageFromGallery(this);
				break;

			case R.id.button_apply: {
				// The broadcast and the dialog come first; the text and style fields are all set
				// before the thread starts.
				sendBroadcast(new Intent(Constants.ACTION_CHANGE_SLIDE));
				progressDialog.show();
				lockerSettings.puzzleText = nameText.getText().toString().trim();
				lockerSettings.unlockStyle = 9;
				// unlockPasswordStylePast takes whatever unlockPuzzle holds, which
				// onActivityResult sets from the picker's request code.
				lockerSettings.unlockPasswordStylePast = lockerSettings.unlockPuzzle;
				prefs.putInt("PUZZLE_COLOR", lockerSettings.puzzleColor);
				prefs.putString("PUZZLE_TEXT", lockerSettings.puzzleText);
				prefs.putInt("PUZZLE_FONT", lockerSettings.puzzleFont);
				prefs.putInt("PUZZLE_SHAP", lockerSettings.puzzleShape);
				new Thread(new ApplyStyleTask(this)).start();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request codes of the image picker; 16 delivers a photo that still has to be cropped
		if (requestCode == 3 && resultCode == RESULT_OK) {
			lockerSettings.unlockPuzzle = 0;
		}else if(requestCode == 17 && resultCode == RESULT_OK){
			lockerSettings.unlockPuzzle = 2;
		}else if(requestCode == 4 && resultCode == RESULT_OK){
			lockerSettings.unlockPuzzle = 1;
		}else if (requestCode == 16 && resultCode == RESULT_OK) {
			// Without data there is nothing to crop, so the result is dropped.
			if (intent == null)
				return;
			// Reuses the returned intent with its data and redirects it to the crop screen with
			// this style's extras; the crop result comes back as request 100.
			intent.setClass(this, CropPictureActivity.class);
			intent.putExtra("UNLOCK_STYLE", 9);
			intent.putExtra("UNLOCK_BITMAP_PATH", "puzzle.jpg");
			startActivityForResult(intent, 100);
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			// Re-runs applyShape to reload the picture from ImageUtils' puzzle image path.
			applyShape();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the cover's window token, so tapping the cover background dismisses the
			// keyboard.
			imm.hideSoftInputFromWindow(coverLayout.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the shape view's resources once the activity is destroyed.
		shapeView.recycle();
	}

	@Override
	public void onColorSelected(int index) {
		// The index selects a color resource from TEXT_COLOR_IDS, which is resolved to a color
		// int.
		int color = getResources().getColor(Constants.TEXT_COLOR_IDS[index]);
		lockerSettings.puzzleColor = color;
		applyName();
	}

	@Override
	public void onShapeSelected(int index) {
		// Kept in memory and drawn at once; it is persisted as PUZZLE_SHAP on apply.
		lockerSettings.puzzleShape = index;
		shapeView.updateShape(index);
	}
}
