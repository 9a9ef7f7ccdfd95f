/*
 * Shows a pattern-lock style picker: a live LockPatternDemo preview on top and a ViewPager of
 * eight PatternStyleFragment pages, one per style category, with a tab icon for each page. The
 * preview's normal and pressed style ids start from PreferenceStore and are replaced through
 * setPatternStyle. The apply button hands this activity to ApplyCategoryTask on a background
 * thread. The screen reports RESULT_OK only after some activity it launched returns.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.customviews.LockPatternDemo;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockPatternCategoryActivity extends BaseLockActivity implements View.OnClickListener {

	private ViewPager pager;
	private StylePagerAdapter pageAdapter;
	private final ArrayList categories = new ArrayList();

	LockPatternDemo patternDemo;
	ScreenConfig screenConfig;

	PreferenceStore prefs;
	LockStyleConfig lockerSettings;
	Handler handler = new Handler();

	/**
	 * Resource ids of the normal and pressed pattern images; index 6 of the colorful arrays is the
	 * fallback when nothing is stored.
	 */
	int styleId, pressedStyleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pattern_category);
		prefs = new PreferenceStore(this);
		lockerSettings = LockStyleConfig.getInstance(getApplicationContext());
		screenConfig = ScreenConfig.getInstance();
		patternDemo = (LockPatternDemo) findViewById(R.id.pattern);
		patternDemo.init(1.0f, screenConfig.screenWidth,"PATTERN_IN_APP");
		styleId = prefs.getInt("PATTERN_STYLE_ID", Constants.COLORFUL_PATTERN_IDS[6]);
		pressedStyleId = prefs.getInt("PATTERN_STYLE_PRESSED_ID", Constants.COLORFUL_PATTERN_PRESSED_IDS[6]);

		// No style chosen yet: show the default one
		if (styleId == Constants.COLORFUL_PATTERN_IDS[6]) {
			styleId = Constants.COLORFUL_PATTERN_IDS[6];
			pressedStyleId = Constants.COLORFUL_PATTERN_PRESSED_IDS[6];
			patternDemo.setStyle(styleId, pressedStyleId);
		}

		patternDemo.invalidate();

		// The page order must stay aligned with the icon array below: categories 5, 4, 6, 7, 3, 2,
		// 1, 0 load animals, cartoons, fluorescent, colorful, lovely, queen, halloween and
		// christmas, matching the drawables in that order.
		categories.add(PatternStyleFragment.newInstance(5));
		categories.add(PatternStyleFragment.newInstance(4));
		categories.add(PatternStyleFragment.newInstance(6));
		categories.add(PatternStyleFragment.newInstance(7));
		categories.add(PatternStyleFragment.newInstance(3));
		categories.add(PatternStyleFragment.newInstance(2));
		categories.add(PatternStyleFragment.newInstance(1));
		categories.add(PatternStyleFragment.newInstance(0));
		pageAdapter = new StylePagerAdapter(getSupportFragmentManager(), categories, new int[] {
				R.drawable.pattern_animals, R.drawable.pattern_cartoons, R.drawable.pattern_fluorescent,
				R.drawable.pattern_colorful, R.drawable.pattern_lovely, R.drawable.pattern_queen,
				R.drawable.pattern_halloween, R.drawable.pattern_christmas });

		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so swiping back does not
		// rebuild their grids.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pageAdapter);
		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabPageIndicator.setViewPager(pager, 2);

		((Button) findViewById(R.id.button_apply)).setOnClickListener(this);

		// The result stays cancelled if the user leaves before anything is applied.
		setResult(RESULT_CANCELED, getIntent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result counts as success, whatever its resultCode, and closes this screen.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_apply: {
				// A new thread is started on each tap, so two taps start two tasks.
				new Thread(new ApplyCategoryTask(this)).start();
				break;
			}
		}
	}

	/**
	 * Keeps the chosen ids in the fields and redraws the preview with them.
	 */
	@Override
	public void setPatternStyle(int normalId, int pressedId) {
		styleId = normalId;
		pressedStyleId = pressedId;
		patternDemo.setStyle(normalId, pressedId);
		patternDemo.invalidate();
	}

}
