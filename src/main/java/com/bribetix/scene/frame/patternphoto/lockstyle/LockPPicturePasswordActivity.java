package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.WallpaperBackgroundActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.PictureDisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.LockPatternPictureView;
import com.bribetix.scene.frame.patternphoto.customviews.ZTBottomBtns;
import com.bribetix.scene.frame.slide.R;

import java.util.List;

/**
 * Sets or verifies the picture pattern password. A new pattern has to be drawn
 * twice to be confirmed.
 */
public class LockPPicturePasswordActivity extends WallpaperBackgroundActivity
		implements View.OnClickListener {

	/** Preference store wrapper used by this activity. */
	PreferenceStore prefs;

	/** Pattern lock style settings. */
	LockStyleConfig lockSettings;
	/** Pattern password manager. */
	PasswordHelper passwordStore;

	/** A picture grid view. */
	LockPatternPictureView patternLocker;

	/**
	 * True verifies an existing pattern; false sets a new one. Read from the "verify_password"
	 * preference.
	 */
	boolean verifyMode;

	/** After first stage of setting patterns, it will save previous pattern. */
	private String firstPattern;
	/** A handler to post delayed actions. */
	Handler handler = new Handler();
	/** Internal step of the setting process. */
	private LockStage step = LockStage.NONE;
	/** A {@code TextView} to display tips text below pattern view. */
	private TextView tipText;

	/** A positive button to apply a pattern setter. */
	private View positiveButton;
	/** A cancel button to reset a new pattern. */
	private View cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_ppicture);

		prefs = new PreferenceStore(LockerApplication.getInstance());
		lockSettings = LockStyleConfig
				.getInstance(getApplicationContext());
		passwordStore = new PasswordHelper(getApplicationContext());
		verifyMode = prefs.getBoolean("verify_password", true);
		// bottom buttons
		ZTBottomBtns bottomBtns = (ZTBottomBtns) findViewById(R.id.button_linear);
		bottomBtns.setPositiveBtnClickListener(this);
		bottomBtns.setCancelBtnClickListener(this);
		positiveButton = bottomBtns.getPositiveBtn();
		cancelButton = bottomBtns.getCancelBtn();
		patternLocker = (LockPatternPictureView) findViewById(R.id.pattern_locker);

		tipText = (TextView) findViewById(R.id.pattern_tip);

		if (verifyMode) {
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			// As on the digit screen, the title flag comes with the intent.
			if (getIntent().getBooleanExtra("PASSWORD_SET_TITLE", false)) {
				setTitle(R.string.change_password);
			}
		}

		// Written by LockPPictureStyleActivity when its style is applied.
		float scale = prefs.getFloat("PPICTURE_PICTURE_SCALE", 1.0f);

		patternLocker.setScaleAndFade(0.7f, scale, true);

		patternLocker.setOnPatternListener(new PicturePatternListener(this));
		handlePatternInput(null);

	}

	/**
	 * Handle user's drawing.
	 * 
	 * @param result
	 *            Result of user's drawing. If null, the method will be regarded
	 *            as an initial method or input behavior is invalid.
	 */
	void handlePatternInput(List result) {
		// Steps run NONE, NeedToInput, NeedToConfirm, Retry and Over. A null result in NONE is the
		// initial call; it only sets the tip and clears the grid.
		if (step == LockStage.NONE) {
			if (result == null)
				positiveButton.setVisibility(View.GONE);
			else
				cancelButton.setVisibility(View.VISIBLE);
			if (firstPattern == null) {
				step = LockStage.NeedToInput;
				if (verifyMode) {
					tipText.setText(R.string.draw_original_passcode);
				} else {

					tipText.setText(R.string.draw_new_passcode);
				}
				patternLocker.clearPattern();
			}
		} else if (step == LockStage.NeedToInput) {
			cancelButton.setVisibility(View.GONE);
			// The first drawing is stored with no length check; any pattern the view reports is
			// accepted.
			firstPattern = PasswordHelper.encodePattern(result);
			tipText.setText(R.string.draw_pattern_again);
			step = LockStage.NeedToConfirm;
		} else if (step == LockStage.NeedToConfirm) {
			// TextUtils.equals treats two nulls as equal. A mismatch keeps firstPattern and moves
			// to Retry, which repeats until a match or cancel.
			if (TextUtils.equals(firstPattern,
					PasswordHelper.encodePattern(result))) {
				cancelButton.setVisibility(View.VISIBLE);
				positiveButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_confirmed);
				step = LockStage.Over;
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_wrong);
				step = LockStage.Retry;
				patternLocker.setDisplayMode(PictureDisplayMode.Wrong);

			}
		} else if (step == LockStage.Retry) {
			if (TextUtils.equals(firstPattern,
					PasswordHelper.encodePattern(result))) {
				cancelButton.setVisibility(View.VISIBLE);
				positiveButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_confirmed);
				step = LockStage.Over;
			} else {
				cancelButton.setVisibility(View.VISIBLE);

				tipText.setText(R.string.draw_pattern_wrong);
				step = LockStage.Retry;
			}
		} else if (step == LockStage.Over) {
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			firstPattern = null;
			step = LockStage.NeedToInput;
			tipText.setText(R.string.draw_pattern);
			patternLocker.clearPattern();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The positive button is visible only in step Over, so firstPattern holds a confirmed
		// pattern. It is saved only if it decodes to a non-null list.
		if (i == R.id.positive_button) {
			lockSettings.setPatternList(PasswordHelper
					.decodePattern(firstPattern));
			prefs.putInt("UNLOCK_PASSWORD_STYLE_PAST", 2);

			if (lockSettings.getPatternList() != null)
				passwordStore
						.savePattern(lockSettings.getPatternList());
			setResult(RESULT_OK, getIntent());

			finish();

		} else if (i == R.id.cancel_button) {
			firstPattern = null;
			step = LockStage.NONE;
			handlePatternInput(null);
		}
	}

	/**
	 * Any returned result is passed on, and this activity finishes either way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}

}
