/*
 * Lets the user pick a pattern lock look and preview it before applying. onCreate reads the saved
 * style and pressed ids, sets up the LockPatternDemo preview, and fills a ViewPager with eight
 * PatternStyleFragment pages under a TabPageIndicator. setPatternStyle updates the stored ids and
 * the preview together. Pressing apply writes the pattern settings into the shared
 * LockStyleConfig, shows a progress dialog, and runs ApplyPatternStyleTask on its own thread.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.lockstyle.BaseLockActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.lockstyle.PatternStyleFragment;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.LockPatternDemo;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockPatternActivity extends BaseLockActivity implements
		View.OnClickListener {
	private ViewPager pager;
	/**
	 * Pages in tab order; this raw list goes straight to StylePagerAdapter.
	 */
	private final ArrayList tabs = new ArrayList();
	private StylePagerAdapter pagerAdapter;
	PreferenceStore preferences;
	LockStyleConfig lockSettings;
	ScreenConfig screenConfig;
	LockPatternDemo patternDemo;
	int selectedStyleId;
	int selectedPressedId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pattern_category);
		preferences = new PreferenceStore(this);
		lockSettings = LockStyleConfig.getInstance(this.getApplicationContext());
		screenConfig = ScreenConfig.getInstance();
		patternDemo = ((LockPatternDemo) findViewById(R.id.pattern));
		patternDemo.init(1.0F, screenConfig.screenWidth,
				"PATTERN_IN_APP");
		// Both saved ids default to entry 6 of the colorful arrays, so on a first run with nothing
		// stored the screen falls back to that entry.
		selectedStyleId = preferences.getInt("PATTERN_STYLE_ID",
				Constants.COLORFUL_PATTERN_IDS[6]);
		selectedPressedId = preferences.getInt("PATTERN_STYLE_PRESSED_ID",
				Constants.COLORFUL_PATTERN_PRESSED_IDS[6]);
		
		// Only when the stored style equals that default entry is the preview given an explicit
		// style here; any other saved id stays in the fields but is not pushed to patternDemo in
		// onCreate.
		if(selectedStyleId ==  Constants.COLORFUL_PATTERN_IDS[6])
		{		
			selectedStyleId = Constants.COLORFUL_PATTERN_IDS[6];
			selectedPressedId = Constants.COLORFUL_PATTERN_PRESSED_IDS[6];
			patternDemo.setStyle(selectedStyleId, selectedPressedId);
		}
		patternDemo.invalidate();
		// Positions are fixed: position 0 is built with category 5 and position 7 with category 0.
		// The drawable array passed to the adapter also has eight entries, matched to these pages
		// by position.
		tabs.add(PatternStyleFragment.newInstance(5));
		tabs.add(PatternStyleFragment.newInstance(4));
		tabs.add(PatternStyleFragment.newInstance(6));
		tabs.add(PatternStyleFragment.newInstance(7));
		tabs.add(PatternStyleFragment.newInstance(3));
		tabs.add(PatternStyleFragment.newInstance(2));
		tabs.add(PatternStyleFragment.newInstance(1));
		tabs.add(PatternStyleFragment.newInstance(0));
		
		pagerAdapter = new StylePagerAdapter(
				getSupportFragmentManager(),
				tabs,
				new int[] { R.drawable.pattern_animals, R.drawable.pattern_cartoons,R.drawable.pattern_fluorescent,
						R.drawable.pattern_colorful,R.drawable.pattern_lovely,R.drawable.pattern_queen,R.drawable.pattern_halloween,R.drawable.pattern_christmas });
		pager = ((ViewPager) findViewById(R.id.pager));
		// Keeps up to three pages on each side of the current one, so at most seven of the eight
		// pages are held at once.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator)  findViewById(R.id.indicator);
		// The indicator opens on position 2, which is the page built with category 6.
		indicator.setViewPager(pager, 2);
		lockSettings = LockStyleConfig.getInstance(getApplicationContext());
		preferences = new PreferenceStore(LockerApplication.getInstance());
		final int[] backgroundResources;
		if (FeatureSupport.isFontSupported()) {
			backgroundResources = new int[]{R.drawable.style_password_selector,
					R.drawable.style_font_selector,
					R.drawable.style_shape_selector,
					R.drawable.style_color_selector,
					R.drawable.style_setting_selector,};
		} else {
			backgroundResources = new int[]{R.drawable.style_password_selector,
					R.drawable.style_shape_selector,
					R.drawable.style_color_selector,
					R.drawable.style_setting_selector,};
		}

		pager = (ViewPager) findViewById(R.id.pager);
		((Button) findViewById(R.id.button_apply)).setOnClickListener(this);
	
		Analytics.getInstance(LockerApplication.getInstance());
		final LayoutInflater inflater = LayoutInflater.from(this);
		// The progress dialog is built once here with a translucent, title-less theme; onClick
		// shows it before the background task starts.
		View v = inflater.inflate(R.layout.view_progress, null);
		progressDialog = new Dialog(LockPatternActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(v);
		// The caller sees a cancel, with the launching intent as data, unless RESULT_OK is set
		// later. LockStyleActivity closes itself only on RESULT_OK for request 3.
		setResult(RESULT_CANCELED, getIntent());
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.myname:
			ImageUtils.pickImageFromGallery(this);
			break;
		case R.id.button_apply:
			progressDialog.show();
			// The pattern style (1) takes a pattern password (2).
			lockSettings.unlockStyle = 1;
			lockSettings.unlockPasswordStylePast = 2;
			final Thread thread = new Thread(new ApplyPatternStyleTask(
					LockPatternActivity.this));
			thread.start();
			break;
		}
	}

	Dialog progressDialog;

	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Keeps the selected ids in step with what the preview shows, then redraws the preview at
	 * once.
	 */
	@Override
	public void setPatternStyle(int styleId, int pressedId) {
		this.selectedStyleId = styleId;
		this.selectedPressedId = pressedId;

		this.patternDemo.setStyle(styleId, pressedId);
		this.patternDemo.invalidate();
	}
}
