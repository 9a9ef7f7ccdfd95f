/*
 * Edits the slide-to-unlock text: an EditText preview plus tabs for color, fonts when supported,
 * and text size, all sharing the LockStyleConfig singleton. Each tab callback changes the config
 * and restyles the preview at once. This activity writes PreferenceStore only when apply is
 * tapped, which also sets both unlock style fields to 0 and returns RESULT_OK. The preview area
 * takes its height from a dimension resource.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockSlideStyleActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private EditText wordEdit;

	private LockStyleConfig lockerSettings;

	private PreferenceStore prefs;
	private TextColorFragment colorTab;
	private SlideTextFontFragment fontTab;
	private TextSizeFragment settingTab;
	private ViewPager pager;
	private StylePagerAdapter pagerAdapter;
	private final ArrayList tabs = new ArrayList();

	private Bitmap bitmap;
	private int coverHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lock_slide_style);

		colorTab = TextColorFragment.newInstance();
		fontTab = SlideTextFontFragment.newInstance();
		settingTab = TextSizeFragment.newInstance();

		tabs.add(colorTab);
		// The icon order follows the tabs: color, then font if supported, then size.
		final int[] iconRes;
		if (FeatureSupport.isFontSupported()) {
			tabs.add(fontTab);
			iconRes = new int[] { R.drawable.style_color_selector, R.drawable.style_font_selector,
					R.drawable.style_setting_selector };
		} else {
			iconRes = new int[] { R.drawable.style_color_selector, R.drawable.style_setting_selector };
		}
		tabs.add(settingTab);
		pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(), tabs, iconRes);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabPageIndicator.setViewPager(pager, 2);
		tabPageIndicator.setOnPageChangeListener(this);
		lockerSettings = LockStyleConfig.getInstance(getApplicationContext());
		prefs = new PreferenceStore(LockerApplication.getInstance());

		wordEdit = (EditText) findViewById(R.id.lock_word);
		((Button) findViewById(R.id.button_apply)).setOnClickListener(this);

		if (FeatureSupport.isFontSupported()) {
			// Index 0 means the default typeface, so no asset is loaded for it.
			int fontIndex = prefs.getInt("SLIDE_FONT", 0);
			if (fontIndex != 0) {
				Typeface typeface = Typeface.createFromAsset(this.getAssets(), Constants.FONT_FILE_NAMES[fontIndex]);
				wordEdit.setTypeface(typeface);
			}
		}
		wordEdit.setText(lockerSettings.getSlideText());
		wordEdit.setTextColor(lockerSettings.slideColor);
		// The stored size is halved for the preview, in sp: a stored 34 shows as 17.
		wordEdit.setTextSize(lockerSettings.getSlideFontSize() * 0.5f);
		wordEdit.setSelection(lockerSettings.getSlideText().length());
		// The height comes from lock_screen_plugin_height in pixels; setLayoutParams is needed for
		// the new height to take effect.
		coverHeight = getResources().getDimensionPixelOffset(R.dimen.lock_screen_plugin_height);
		RelativeLayout coverLayout = (RelativeLayout) findViewById(R.id.plugin_cover_bg);
		RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
		coverParams.height = coverHeight;
		coverLayout.setLayoutParams(coverParams);
		// The result stays cancelled unless apply is tapped.
		setResult(RESULT_CANCELED, getIntent());

	}
	
	/**
	 * Scales the tab value by 1.7 and truncates it. For example, size 20 stores 34 and previews at
	 * 17, and size 15 stores 25 (from 25.5) and previews at 12.5.
	 */
	public void onTextSizeChanged(int size) {
		wordEdit.clearFocus();
		lockerSettings.setSlideFontSize((int) (1.7 * size));
		wordEdit.setTextSize(lockerSettings.getSlideFontSize() * 0.5f);
	}

	/**
	 * Index 0 resets to the default typeface; any other index loads that asset font. The choice
	 * stays in memory until apply.
	 */
	public void onFontChanged(int index) {
		lockerSettings.slideFont = index;
		if (index != 0) {
			Typeface typeface = Typeface.createFromAsset(this.getAssets(), Constants.FONT_FILE_NAMES[index]);
			wordEdit.setTypeface(typeface);
		} else {
			wordEdit.setTypeface(null);
		}
	}

	/**
	 * A color change also commits the trimmed text through applyWord.
	 */
	public void onColorChanged(int color) {
		lockerSettings.slideColor = color;
		applyWord();
	}

	/**
	 * Trims the typed text and writes it back, so the field shows exactly the stored text in the
	 * current color with the cursor at the end.
	 */
	private void applyWord() {
		wordEdit.clearFocus();
		lockerSettings.setSlideText(wordEdit.getText().toString().trim());
		wordEdit.setText(lockerSettings.getSlideText());
		wordEdit.setTextColor(lockerSettings.slideColor);
		wordEdit.setSelection(lockerSettings.getSlideText().length());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.button_apply: {
				// The text is read from the field again, so edits made after the last color change
				// are kept.
				lockerSettings.setSlideText(wordEdit.getText().toString().trim());
				prefs.putInt("SLIDE_COLOR", lockerSettings.slideColor);
				prefs.putString("SLIDE_TEXT", lockerSettings.getSlideText());
				prefs.putInt("SLIDE_FONT", lockerSettings.slideFont);
				// The font size is stored as a float, although it is set from an int.
				prefs.putFloat("SLIDE_FONT_SIZE", lockerSettings.getSlideFontSize());
				// Both style fields are set to 0 after the slide values are persisted.
				lockerSettings.unlockStyle = 0;
				lockerSettings.unlockPasswordStylePast = 0;
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			}
		}

	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
}
