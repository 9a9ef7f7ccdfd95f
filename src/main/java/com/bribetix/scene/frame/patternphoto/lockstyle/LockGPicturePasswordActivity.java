/*
 * Number passcode screen drawn over a picture grid pad; the verify_password preference picks one
 * of two modes. In verify mode, key presses build inputBuffer. Once it holds four digits, it is
 * checked against the stored password and, when TIME_PASSCODE is on, against a time passcode;
 * verifyAndFinish then decides where to go. In set mode, handleDigit runs a state machine (NONE,
 * NeedToInput, NeedToConfirm, Over) that needs the same four digits twice before the positive
 * button saves them through PasswordHelper. In both modes, fillDigits shows the current length on
 * four indicator views.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.patternphoto.activity.WallpaperBackgroundActivity;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.customviews.InputImageView;
import com.bribetix.scene.frame.patternphoto.customviews.LockGridPictureView;
import com.bribetix.scene.frame.patternphoto.customviews.PictureListener;
import com.bribetix.scene.frame.patternphoto.customviews.ZTBottomBtns;
import com.bribetix.scene.frame.slide.R;

public class LockGPicturePasswordActivity extends WallpaperBackgroundActivity
		implements View.OnClickListener, PictureListener {
	/**
	 * First loaded from R.color.number_passcode, then replaced by lockStyleManager.gridFontColor
	 * in onCreate before any indicator is painted.
	 */
	private int passcodeColor;
	LinearLayout digitLayout;
	private LockGridPictureView gridView;
	private View positiveButton, cancelButton;

	private TextView tipText;
	/**
	 * Set-mode state. Verify mode leaves it at NeedToInput after the first handleDigit call in
	 * onCreate.
	 */
	private PasscodeState state = PasscodeState.NONE;
	/**
	 * Set mode's first entry and its confirmation; cancel clears both, and so does leaving the
	 * Over state.
	 */
	private String firstInput = "", confirmInput = "";
	private Handler handler = new Handler();
	/**
	 * Verify mode's entry, kept apart from firstInput and confirmInput.
	 */
	String inputBuffer = "";
	private boolean verifyPassword;
	private SettingsStore dataStore;
	private PasswordHelper passwordManager;

	/**
	 * onCreate replaces this initializer with the TIME_PASSCODE preference, whose default there is
	 * false.
	 */
	private boolean timePasscode = true;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_lock_g_picture_password);
		dataStore = new SettingsStore(
				LockerApplication.getAppContext());
		loadBackground();
		passwordManager = new PasswordHelper(getApplicationContext());
		// preferences and lockStyleManager are inherited from WallpaperBackgroundActivity.
		verifyPassword = preferences.getBoolean(
				"verify_password", true);
		timePasscode = preferences.getBoolean("TIME_PASSCODE", false);
		this.passcodeColor = getApplicationContext().getResources().getColor(
				R.color.number_passcode);
		this.digitLayout = ((LinearLayout) findViewById(R.id.digit_linear));
		this.gridView = ((LockGridPictureView) findViewById(R.id.grid_locker));
		this.gridView.setOnPictureListener(this);
		ZTBottomBtns buttonPanel = (ZTBottomBtns) findViewById(R.id.button_linear);
		buttonPanel.setPositiveBtnClickListener(this);
		buttonPanel.setCancelBtnClickListener(this);
		this.positiveButton = buttonPanel.getPositiveBtn();
		this.cancelButton = buttonPanel.getCancelBtn();
		this.tipText = ((TextView) findViewById(R.id.number_tip));
		// Verify mode hides both buttons; a correct entry moves on through verifyAndFinish
		// instead.
		if (verifyPassword) {
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			// The change-password title is set only in set mode, and only when PASSWORD_SET_TITLE
			// is true.
			if (getIntent().getBooleanExtra(
					"PASSWORD_SET_TITLE", false)) {
				this.setTitle(R.string.change_password);
			}
		}
		passcodeColor = lockStyleManager.gridFontColor;
		this.gridView.configure(1.0f, preferences.getFloat("GRID_PICTURE_SCALE",
				1.0f), passcodeColor, true);
		// handleDigit(-1) moves the empty state from NONE to NeedToInput and sets the tip text, in
		// either mode, before the indicators are cleared.
		handleDigit(-1);
		fillDigits(0);
	}

	/**
	 * Expects at least four InputImageView children in digitLayout. The first paramInt are marked
	 * filled: 2 fills two and empties two, and any value of 4 or more fills all of them.
	 */
	final void fillDigits(int paramInt) {
		for (int i = 0; i < 4; i++) {
			InputImageView digit = (InputImageView) this.digitLayout
					.getChildAt(i);
			digit.setColor(passcodeColor);
			if (i < paramInt)
				digit.setHasPut(true);
			else
				digit.setHasPut(false);
		}
	}

	// 12 deletes the last digit, 10 clears the input, -1 only refreshes
	private void handleDigit(int digit) {
		// Only -1 hides the positive button; any real key shows cancel. The state leaves NONE only
		// while firstInput is empty.
		if (state == PasscodeState.NONE) {
			if (digit == -1)
				positiveButton.setVisibility(View.GONE);
			else
				cancelButton.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(firstInput)) {
				state = PasscodeState.NeedToInput;
				if (verifyPassword)
					tipText.setText(R.string.type_original_passcode);
				else
					tipText.setText(R.string.type_new_passcode);
			}
		} else if (state == PasscodeState.NeedToInput) {
			// Any value other than -1, 10 or 12 is appended as its decimal text, so 7 turns "12"
			// into "127".
			if (digit != -1)
				if (digit == 12) {
					if (firstInput.length() > 0)
						firstInput = firstInput.substring(0,
								-1 + firstInput.length());
					else
						firstInput = "";
				} else if (digit == 10)
					firstInput = "";
				else
					firstInput = firstInput + digit;
			fillDigits(firstInput.length());
			// The fourth digit hides cancel and switches to confirmation, and
			// FirstPasscodeRunnable is posted to run 200 ms later.
			if (firstInput.length() == 4) {
				cancelButton.setVisibility(View.GONE);
				state = PasscodeState.NeedToConfirm;
				tipText.setText(R.string.type_passcode_again);
				handler.postDelayed(new FirstPasscodeRunnable(this), 200L);
			} else {
				fillDigits(firstInput.length());
			}
		} else if (state == PasscodeState.NeedToConfirm) {
			if (digit != -1)
				if (digit == 12) {
					if (confirmInput.length() > 0)
						confirmInput = confirmInput.substring(0,
								-1 + confirmInput.length());
					else
						confirmInput = "";
				} else if (digit == 10)
					confirmInput = "";
				else
					confirmInput = confirmInput + digit;
			// Confirmation is a string comparison. After a first entry of "1234", a confirmation
			// of "1234" reaches Over and shows both buttons. A confirmation of "1243" empties only
			// confirmInput, keeps firstInput and stays in NeedToConfirm.
			if (confirmInput.length() == 4)
				if (firstInput.equals(confirmInput)) {
					state = PasscodeState.Over;
					cancelButton.setVisibility(View.VISIBLE);
					positiveButton.setVisibility(View.VISIBLE);
					tipText.setText(R.string.type_passcode_confirmed);
					fillDigits(4);
				} else {
					confirmInput = "";
					tipText.setText(R.string.draw_pattern_wrong);
					fillDigits(0);
					handler.postDelayed(new PasscodeMismatchRunnable(this), 200L);
				}
			else {
				cancelButton.setVisibility(View.VISIBLE);
				fillDigits(confirmInput.length());
			}
		} else if (state == PasscodeState.Over) {
			// In Over, any call, even -1, discards both entries and restarts at NeedToInput; the
			// pressed key itself is not recorded.
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			firstInput = "";
			confirmInput = "";
			state = PasscodeState.NeedToInput;
			tipText.setText(R.string.type_passcode);
			fillDigits(0);
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.cancel_button:
			// Cancel resets to NONE, then handleDigit(-1) lands in NeedToInput because firstInput
			// was just emptied.
			firstInput = "";
			confirmInput = "";
			state = PasscodeState.NONE;
			fillDigits(0);
			handleDigit(-1);
			break;
		case R.id.positive_button:
			// The positive button is made visible only in the Over state, so firstInput is the
			// confirmed code here. An empty value is still assigned and still returns RESULT_OK,
			// but saveNumberPassword is skipped.
			lockStyleManager.numberPassword = firstInput;
			preferences.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
			if (!TextUtils.isEmpty(lockStyleManager.numberPassword)) {
				passwordManager.saveNumberPassword(lockStyleManager.numberPassword, 0);
			}
			setResult(RESULT_OK, getIntent());
			finish();
			break;

		}
	}

	@Override
	public void onDigitPressed(int paramInt) {
		if (verifyPassword) {
			// Verify mode keeps its own buffer and uses the same 12 and 10 keys; the length is
			// checked only in onPasscodeFilled.
			if (paramInt != -1) {
				if (paramInt == 12) {
					if (inputBuffer.length() > 0)
						inputBuffer = inputBuffer.substring(0,
								-1 + inputBuffer.length());
					else
						inputBuffer = "";
				} else if (paramInt == 10)
					inputBuffer = "";
				else
					inputBuffer = inputBuffer + paramInt;
			}
			fillDigits(inputBuffer.length());
		} else {
			handleDigit(paramInt);
		}

	}

	@Override
	public void onPasscodeFilled(int paramInt) {
		// Exactly four digits are checked. The stored password passes, and so does a time passcode
		// when TIME_PASSCODE is on. Anything else posts ClearPasscodeRunnable after 100 ms, and longer
		// input is cleared.
		if (inputBuffer.length() == 4) {
			if (!passwordManager.checkPassword(inputBuffer)
					&& (!timePasscode || !ImageUtils.checkTimePassword(this,
							inputBuffer))) {
				handler.postDelayed(new ClearPasscodeRunnable(this), 100L);
			} else {
				verifyAndFinish();
			}
		} else if (inputBuffer.length() > 4) {
			// Fewer than four digits fall through this method with no change.
			inputBuffer = "";
			fillDigits(0);
		}
	}

	private void verifyAndFinish() {
		// With lock style 0, or a style that PasswordStyles allows, this finishes with OK at once.
		// Otherwise the flags below pick the next screen.
		if (lockStyleManager.unlockStyle == 0 || PasswordStyles.isStyleWithoutPassword(
				lockStyleManager.unlockStyle, lockStyleManager.unlockPasswordStylePast)) {
			setResult(RESULT_OK);
			finish();
		} else {
			if (preferences.getBoolean(
					"app_verify_password", true)) {
				// The set screen of the chosen style's kind opens. The flag is cleared just after
				// the launch call; the new screen reads it in its own onCreate, which runs later, so
				// it opens in set mode.
				startActivityForResult(lockStyleManager.unlockPasswordStylePast != 2 ? getIntent()
						: new Intent(this, PasswordStyles.passwordScreen(lockStyleManager.unlockStyle, 2)), 3);
				preferences.putBoolean("verify_password", false);
			} else {
				// With app_verify_password false, CLOSE_DIYLOCKER picks the path. If set, the
				// screen closes with OK and the flag is reset after finish. If not,
				// PasswordSettingActivity opens and verify_password is cleared.
				if (preferences.getBoolean(
						"CLOSE_DIYLOCKER", false)) {
					setResult(RESULT_OK, getIntent());
					finish();
					preferences.putBoolean("CLOSE_DIYLOCKER",
							false);
				} else {
					startActivity(new Intent(this,
							PasswordSettingActivity.class));
					finish();
					preferences.putBoolean("verify_password", false);
				}

			}

		}
	}

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		// Any result from the screen launched under request code 3 ends this one. OK is passed up
		// without data; any other code finishes without setting a result here.
		if (paramInt2 == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}

}
