/*
 * Edits the picture style options (digits, border, border alpha, animation, scale) and reports
 * each change to the host BaseStyleActivity. newInstance stores the start values in static fields,
 * and onViewCreated then reads them to set the switches and seek bars. styleType decides which
 * rows are hidden. Changes arrive in two ways: clicks on the row containers flip the switch in
 * code, and the switches' own checked-change listener reports directly. The seek bars' listeners
 * call onScaleChanged and onBorderAlphaChanged, which turn progress into real values.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PictureStyleSettingFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * These are static, so a second newInstance call overwrites the start values for any instance
	 * whose view has not been created yet.
	 */
	private static boolean showDigit;
	private static boolean showBorder;
	private static boolean showAnimation;
	private static int borderAlpha;
	private SwitchButton digitSwitch;
	private SwitchButton borderSwitch;
	private SwitchButton animationSwitch;
	private DiscreteSeekBar borderAlphaBar;
	private DiscreteSeekBar scaleBar;
	/**
	 * 4 hides the number and animation rows, 6 and 7 also hide the scale row, and any other value
	 * hides only the animation row.
	 */
	private static int styleType;
	private static float scale;
	/**
	 * Set in onCreate by casting the host, so the fragment must be attached to a
	 * BaseStyleActivity.
	 */
	BaseStyleActivity callback;

	/**
	 * Nothing goes into the fragment's arguments, so a fragment that the system recreates uses
	 * whatever the static fields hold at that time.
	 */
	public static PictureStyleSettingFragment newInstance(boolean digit,
			boolean border, int alphaP, int type, boolean animation,
			float scaleP) {
		PictureStyleSettingFragment fragment = new PictureStyleSettingFragment();
		showDigit = digit;
		showBorder = border;
		showAnimation = animation;
		borderAlpha = alphaP;
		styleType = type;
		scale = scaleP;
		return fragment;
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		callback = (BaseStyleActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_picture_style_setting,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		switch (styleType) {
		// Only the default branch gives number_switch a click listener; in cases 4, 6 and 7 that
		// row is hidden.
		case 4:
			view.findViewById(R.id.animation_switch).setOnClickListener(this);
			view.findViewById(R.id.number_switch).setVisibility(View.GONE);
			view.findViewById(R.id.animation_switch).setVisibility(View.GONE);
			break;
		case 6:
			view.findViewById(R.id.scale_layout).setVisibility(View.GONE);
			view.findViewById(R.id.animation_switch).setVisibility(View.GONE);
			view.findViewById(R.id.number_switch).setVisibility(View.GONE);
			break;

		case 7:
			view.findViewById(R.id.scale_layout).setVisibility(View.GONE);
			view.findViewById(R.id.animation_switch).setVisibility(View.GONE);
			view.findViewById(R.id.number_switch).setVisibility(View.GONE);
			break;
		default:
			view.findViewById(R.id.animation_switch).setVisibility(View.GONE);
			view.findViewById(R.id.animation_switch).setOnClickListener(this);
			view.findViewById(R.id.number_switch).setOnClickListener(this);
		}
		// The border row stays visible and clickable for every style type.
		view.findViewById(R.id.border_switch).setOnClickListener(this);
		digitSwitch = (SwitchButton) view.findViewById(R.id.show_digit);
		// Each switch is set before its listener is attached, so the start state is not reported
		// back to the callback.
		digitSwitch.setChecked(showDigit);
		digitSwitch.setOnCheckedChangeListener(this);
		borderSwitch = (SwitchButton) view.findViewById(R.id.show_border);
		borderSwitch.setChecked(showBorder);
		borderSwitch.setOnCheckedChangeListener(this);
		animationSwitch = (SwitchButton) view
				.findViewById(R.id.show_animation);
		animationSwitch.setChecked(showAnimation);
		animationSwitch.setOnCheckedChangeListener(this);
		borderAlphaBar = (DiscreteSeekBar) view.findViewById(R.id.border_alph);
		borderAlphaBar.setOnProgressChangeListener(new BorderAlphaListener(
				PictureStyleSettingFragment.this));
		// With max 200 and progress set to alpha - 55, an alpha of 255 gives 200 and an alpha of
		// 55 gives 0.
		borderAlphaBar.setMax(200);
		borderAlphaBar.setProgress(borderAlpha - 55);
		// The alpha bar can be used only while the border is shown.
		borderAlphaBar.setEnabled(showBorder);
		scaleBar = (DiscreteSeekBar) view.findViewById(R.id.scale);
		scaleBar.setOnProgressChangeListener(new ScaleListener(
				PictureStyleSettingFragment.this));
		scaleBar.setMax(60);
		// With max 60 and progress set to scale*100 - 70, a scale of 1.0 gives 30 and a scale of
		// 0.7 gives 0. The int cast truncates, so a product just below a whole number lands one
		// step lower.
		scaleBar.setProgress((int) (scale * 100.0F) - 70);
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.number_switch:
			// Flips the switch and then reports the state it now has.
			digitSwitch.setChecked(!digitSwitch.isChecked());
			callback.onDigitChanged(digitSwitch.isChecked());
			break;
		case R.id.border_switch:
			// The assignment inside the call stores the new state in the static showBorder before
			// the alpha bar and the callback use it. It also becomes the start value for any view
			// created later.
			borderSwitch.setChecked(showBorder = !borderSwitch.isChecked());
			borderAlphaBar.setEnabled(showBorder);
			callback.onShowBorderChanged(showBorder);
			break;

		case R.id.animation_switch:
			// Stores the flipped state statically, as the border row does, before updating the
			// switch and reporting.
			showAnimation = !animationSwitch.isChecked();
			animationSwitch.setChecked(showAnimation);
			callback.onAnimationChanged(showAnimation);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reports the switch's new state as it is; the border case also enables or disables the
		// alpha bar to match.
		switch (buttonView.getId()) {
		case R.id.show_digit:
			callback.onDigitChanged(isChecked);
			break;

		case R.id.show_border:
			borderAlphaBar.setEnabled(isChecked);
			callback.onShowBorderChanged(isChecked);
			break;
		case R.id.show_animation:
			callback.onAnimationChanged(isChecked);
			break;
		}
	}

	// progress 0..60 maps to a scale of 0.70..1.30
	void onScaleChanged(int value) {
		// Example: progress 30 gives (30 + 70) / 100 = 1.0F.
		callback.onScaleChanged((value + 70) / 100.0F);
	}

	// progress 0..200 maps to a border alpha of 55..255
	void onBorderAlphaChanged(int value) {
		// Progress above 200 is clamped to 255. Otherwise, for example, progress 100 gives 155.
		if (value > 200)
			callback.onBorderAlphaChanged(255);
		else
			callback.onBorderAlphaChanged(value + 55);
	}
}
