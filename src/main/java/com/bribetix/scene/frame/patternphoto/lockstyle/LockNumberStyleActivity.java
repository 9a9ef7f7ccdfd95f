package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.LockNumberDemo;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

/**
 * Style settings screen for the digit lock, with a live preview.
 */
@SuppressLint("NewApi")
public class LockNumberStyleActivity extends BaseStyleActivity implements
		View.OnClickListener {
	/** Used to scale components according to screen configuration. */
	private ScreenConfig screenScale;
	/** Style parameters. */
	private LockStyleConfig lockSettings;
	/** Preference store wrapper used by this activity. */
	private PreferenceStore prefs;

	/** Backing bitmap for background. */
	private Bitmap coverBitmap;
	/** View representing the background. */
	private RelativeLayout coverBackground;

	/** A preview used to show current style that users choose. */
	LockNumberDemo digitLocker;

	/**
	 * Not read in this class.
	 */
	int previewIndex;
	/** A view pager used to show the different pages. */
	private ViewPager viewPager;

	/** An adapter used to set sliding fragments to my view pager. */
	private StylePagerAdapter pagerAdapter;

	/** A list to save the fragments that will be set to view pager. */
	private final ArrayList fragments = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_number_style);

		screenScale = ScreenConfig.getInstance();
		lockSettings = LockStyleConfig.getInstance(this);
		prefs = new PreferenceStore(this);
		digitLocker = (LockNumberDemo) findViewById(R.id.digit_locker);
		// Screens with density 2.0 or more get a smaller preview (0.7 versus 0.8).
		if (screenScale.density >= 2.0f) {
			digitLocker.setKeyScale(0.7f);// configure my custom view
		} else {
			digitLocker.setKeyScale(0.8f);// configure my custom view
		}

		digitLocker.setDigitColor(lockSettings.digitColor);

		// init background
		coverBackground = (RelativeLayout) findViewById(R.id.plugin_cover_bg);

		// Page order must match the icon order passed to the adapter: shape first, then color.
		fragments.add(ShapeListFragment.newInstance(Constants.SHAPE_IDS));

		fragments.add(ColorGridFragment.newInstance());

		pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(),
				fragments, new int[] { R.drawable.style_shape_selector,
						R.drawable.style_color_selector });

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager, 2);
		// Apply button.
		Button applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);
		// Canceled until the user clicks the apply button.
		setResult(RESULT_CANCELED, getIntent());
		
		digitLocker.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(digitLocker));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Apply makes the digit keypad the chosen style; its colour and shape were written to
		// lockSettings when chosen.
		case R.id.button_apply:
			lockSettings.unlockStyle = 2;
			lockSettings.unlockPasswordStylePast = 1;
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only if set and not already recycled, so a second call is
		// harmless.
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
	}

	@Override
	public void onShapeSelected(int pos) {

		// Stores the list position from the shape page, not a resource id.
		lockSettings.digitShapeResId = pos;
		digitLocker.setDigitShape(lockSettings.digitShapeResId);
	}

	@Override
	public void onColorSelected(int pos) {

		// pos indexes Constants.TEXT_COLOR_IDS; the resolved color value is stored, not the
		// resource id.
		int color = getResources().getColor(Constants.TEXT_COLOR_IDS[pos]);
		lockSettings.digitColor = color;
		digitLocker.setDigitColor(lockSettings.digitColor);
	}

	/**
	 * The digit style has no show-digit, border, animation or scale options, so these callbacks do
	 * nothing.
	 */
	@Override
	public void onDigitChanged(boolean showDigit) {

	}

	@Override
	public void onShowBorderChanged(boolean showBorder) {

	}

	@Override
	public void onBorderAlphaChanged(int alpha) {

	}

	@Override
	public void onAnimationChanged(boolean showAnimation) {

	}

	@Override
	public void onScaleChanged(float scale) {

	}
}
