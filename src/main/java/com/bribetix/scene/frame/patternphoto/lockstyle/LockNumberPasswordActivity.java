/*
 * Lets the user either enter the stored 4-digit passcode to unlock or set a new one by typing it
 * twice. The verify_password preference, read once in onCreate, picks the mode: verifying collects
 * keys into digitInput and checks them in onDigitCheck/onPictureCheck, while setting sends every
 * key to the handleInput state machine (NONE, NeedToInput, NeedToConfirm, Over). The digit keypad
 * and the picture keypad both report through the same callbacks, and applyLockStyle decides which
 * one is visible. A correct entry goes to verifyAndFinish, which either finishes or opens a
 * follow-up screen and passes its result back through onActivityResult.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.DigitListener;
import com.bribetix.scene.frame.patternphoto.customviews.InputImageView;
import com.bribetix.scene.frame.patternphoto.customviews.LockNumberDemo;
import com.bribetix.scene.frame.patternphoto.customviews.LockPictureView;
import com.bribetix.scene.frame.patternphoto.customviews.PictureInputListener;
import com.bribetix.scene.frame.patternphoto.customviews.ZTBottomBtns;
import com.bribetix.scene.frame.slide.R;

/**
 * Activity used to check input pin code. Also, used in other activities to
 * request an unlocking.
 * 
 * @see PasswordHelper
 */
public class LockNumberPasswordActivity extends BaseActivity implements
		View.OnClickListener, DigitListener, PictureInputListener {
	/** Password store used to check passcodes. */
	private PasswordHelper passwordStore;
	/** Main behavior of this activity. True if this activity used to unlocking. */
	private boolean verifyPassword;
	/** Preference store used to get extra configuration. */
	private PreferenceStore prefs;
	/** Digit keypad view. */
	private LockNumberDemo digitLocker;
	/** A {@code TextView} to display tips text below the keypad. */
	private TextView numberTip;
	/** Picture keypad view. */
	private LockPictureView pictureLocker;
	/** A positive button to apply a passcode setter. */
	private View positiveButton;
	/** A cancel button to reset a new passcode. */
	private View cancelButton;
	/**
	 * If true while setting a new passcode, the title of this activity will be
	 * turned into Change Password.
	 */
	private boolean setTitleMode;

	/** First entry of a new passcode. */
	private String firstPasscode = "";
	/** Passcode typed again to match with the first one. */
	private String confirmPasscode = "";

	/**
	 * Shared style settings; unlockStyle decides which keypad is shown while a new passcode is
	 * being set.
	 */
	private LockStyleConfig lockSettings;
	/** A handler to post a runnable action. */
	private Handler handler = new Handler();
	/** Color used for the input digit indicators. */
	private int themeColor;
	/** A linear layout to hold input digit color view. */
	LinearLayout digitLinear;
	Animation translateAnim;
	/** Digits typed while verifying. */
	String digitInput = "";

	/**
	 * Decides whether ImageUtils.checkTimePassword may also accept an entry. The initial true is
	 * replaced in onCreate by TIME_PASSCODE, whose default is false.
	 */
	private boolean timePasscode = true;

	/** Current internal step. */
	private PasscodeState step = PasscodeState.NONE;

	private final Interpolator interpolator = new LinearInterpolator();

	@Override
	public void onDigitInput(String digit) {
		// In verify mode keys only build digitInput, and nothing here checks the code; the check
		// happens in onDigitCheck. In set mode every key goes to handleInput, including null or
		// empty input.
		if (verifyPassword) {
			if (!TextUtils.isEmpty(digit)) {
				// "Cancel" works as backspace. On an empty buffer it leaves the buffer empty
				// rather than throwing from substring.
				if ("Cancel".equals(digit)) {
					if (digitInput.length() > 0) {
						digitInput = digitInput.substring(0,
								digitInput.length() - 1);
					} else {
						digitInput = "";
					}
				} else {
					digitInput += digit;
				}
			}
			updateDigitViews(digitInput.length());
		} else {
			handleInput(digit);
		}
	}

	@Override
	public void onDigitCheck(String digit) {
		// The check runs only at exactly 4 characters, and fewer does nothing. A buffer that has
		// grown past 4, such as "12345", is cleared so the user starts again.
		if (digitInput.length() == 4) {
			// Accepts the stored password or, only when TIME_PASSCODE is set, whatever
			// ImageUtils.checkTimePassword accepts.
			if (passwordStore.checkPassword(digitInput)
					|| (timePasscode && ImageUtils.checkTimePassword(this, digitInput))) {
				verifyAndFinish();
			} else {
				// On a wrong code, ClearPasscodeRunnable is posted 100 ms later on this activity's
				// handler rather than run at once.
				handler.postDelayed(new ClearPasscodeRunnable(this), 100);

			}
		} else if (digitInput.length() > 4) {
			digitInput = "";
			updateDigitViews(digitInput.length());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_digit_password);
		lockSettings = LockStyleConfig
				.getInstance(getApplicationContext());

		passwordStore = new PasswordHelper(getApplicationContext());
		prefs = new PreferenceStore(LockerApplication.getInstance());
		// Read only here, so changing verify_password later (as verifyAndFinish does) affects the
		// next instance of an activity, not this one.
		verifyPassword = prefs.getBoolean("verify_password", true);
		timePasscode = prefs.getBoolean("TIME_PASSCODE", false);

		themeColor = this.getApplicationContext().getResources()
				.getColor(R.color.number_passcode);
		Intent intent = getIntent();
		if (intent != null) {
			// Only a non-null intent is read; otherwise setTitleMode keeps its default of false.
			setTitleMode = intent.getBooleanExtra("PASSWORD_SET_TITLE", false);
		}

		digitLocker = (LockNumberDemo) findViewById(R.id.ldigit_locker);
		digitLocker.setDigitColor(getResources().getColor(
				R.color.number_passcode));
		digitLocker.setOnDigitListener(this);
		digitLinear = (LinearLayout) findViewById(R.id.digit_linear);
		pictureLocker = (LockPictureView) findViewById(R.id.lpicture_locker);

		pictureLocker.setOnPictureListener(this);

		translateAnim = AnimationUtils.loadAnimation(this, R.anim.translate_anim);	
		translateAnim.setInterpolator(interpolator);

		// bottom buttons
		ZTBottomBtns bottomBtns = (ZTBottomBtns) findViewById(R.id.button_linear);
		bottomBtns.setPositiveBtnClickListener(this);
		bottomBtns.setCancelBtnClickListener(this);
		positiveButton = bottomBtns.getPositiveBtn();
		cancelButton = bottomBtns.getCancelBtn();
		numberTip = (TextView) findViewById(R.id.number_tip);

		// Verifying hides both bottom buttons and takes the style from the inherited preferences
		// key UNLOCK_STYLE, default 0. Setting uses the in-memory lockSettings.unlockStyle
		// instead.
		if (verifyPassword) {
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			// Both branches overwrite the themeColor that was just read from
			// R.color.number_passcode.
			applyLockStyle(preferences.getInt("UNLOCK_STYLE", 0));

		} else {
			if (setTitleMode){
				setTitle(R.string.change_password);
		
			}
			applyLockStyle(lockSettings.unlockStyle);
		}

		// The initial null call moves step from NONE to NeedToInput and sets the tip, in both
		// modes. In verify mode step then stays there, because keys never reach handleInput.
		handleInput(null);
		updateDigitViews(0);

	}

	/**
	 * Styles 3, 5 and 8 show the picture keypad, each with its own font colour and its own scale
	 * preference (default 1.0). Any other value, including 0, shows the digit keypad at scale 1.0
	 * with lockSettings.digitColor. Only one keypad is made visible here, and handleInput relies
	 * on that visibility to know which keypad to clear.
	 */
	private void applyLockStyle(final int style) {
		if (style == 3) {
			themeColor = lockSettings.pictureFontColor;

			pictureLocker.setVisibility(View.VISIBLE);
			float scale = preferences.getFloat("PICTURE_PICTURE_SCALE", 1.0f);
			pictureLocker
					.configure(3, 0.8f, scale,
							themeColor, true);
		} else if (style == 5) {
			themeColor = lockSettings.lpictureFontColor;

			pictureLocker.setVisibility(View.VISIBLE);
			float scale = preferences.getFloat("LPICTURE_PICTURE_SCALE", 1.0f);
			pictureLocker
					.configure(5, 0.8f, scale,
							themeColor, true);
		} else if (style == 8) {
			themeColor = lockSettings.circleFontColor;

			pictureLocker.setVisibility(View.VISIBLE);
			float scale = preferences
					.getFloat("CIRCLE_PICTURE_SCALE", 1.0f);
			pictureLocker.configure(8, 0.8f, scale,
					themeColor, true);
		} else {
			themeColor = lockSettings.digitColor;
			digitLocker.setKeyScale(1.0f);
			digitLocker.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the first count of the four indicator views and empties the rest, repainting all four
	 * in themeColor. For example, count 2 fills indicators 0 and 1. Any count of 4 or more fills
	 * all four. digitLinear must hold at least four InputImageView children.
	 */
	void updateDigitViews(final int count) {

		for (int i = 0; i < 4; i++) {
			InputImageView image = (InputImageView) digitLinear
					.getChildAt(i);
			image.setColor(themeColor);
			if (i < count) {
				image.setHasPut(true);
			} else {
				image.setHasPut(false);
			}
		}
	}

	/**
	 * Handle user's input while setting a new passcode.
	 * 
	 * @param digit
	 *            Typed digit, or "Cancel" to delete the last one. If null, the
	 *            method will be regarded as an initial call.
	 */
	private void handleInput(String digit) {
		if (step == PasscodeState.NONE) {
			// A null digit (the initial call or a cancel) hides the positive button. Any real
			// input shows the cancel button.
			if (digit == null)
				positiveButton.setVisibility(View.GONE);
			else
				cancelButton.setVisibility(View.VISIBLE);
			// The tip is set only while no first passcode exists, so after a cancel that cleared
			// firstPasscode the prompt comes back.
			if (TextUtils.isEmpty(firstPasscode)) {
				step = PasscodeState.NeedToInput;
				if (verifyPassword) {
					numberTip.setText(R.string.type_original_passcode);
				} else {

					numberTip.setText(R.string.type_new_passcode);
				}
			}
		} else if (step == PasscodeState.NeedToInput) {
			if (!TextUtils.isEmpty(digit)) {
				if ("Cancel".equals(digit)) {
					if (firstPasscode.length() > 0) {
						firstPasscode = firstPasscode.substring(0,
								firstPasscode.length() - 1);
					} else {
						firstPasscode = "";
					}
				} else {
					firstPasscode += digit;
				}
			}
			// The visible keypad's selection is cleared after every key, so the passcode is kept
			// only in firstPasscode.
			if (pictureLocker.getVisibility() == View.VISIBLE) {
				pictureLocker.clearSelection();
			} else {
				digitLocker.clearInput();
			}
			updateDigitViews(firstPasscode.length());

			// At the fourth character the screen moves to confirmation: cancel is hidden, and
			// FirstPasscodeRunnable runs 200 ms later.
			if (firstPasscode.length() == 4) {
				cancelButton.setVisibility(View.GONE);
				step = PasscodeState.NeedToConfirm;
				numberTip.setText(R.string.type_passcode_again);
				handler.postDelayed(new FirstPasscodeRunnable(this), 200);
			} else {
				updateDigitViews(firstPasscode.length());
			}
		} else if (step == PasscodeState.NeedToConfirm) {
			if (!TextUtils.isEmpty(digit)) {
				if ("Cancel".equals(digit)) {
					if (confirmPasscode.length() > 0) {
						confirmPasscode = confirmPasscode.substring(0,
								confirmPasscode.length() - 1);
					} else {
						confirmPasscode = "";
					}
				} else {
					confirmPasscode += digit;
				}
			}
			if (pictureLocker.getVisibility() == View.VISIBLE) {
				pictureLocker.clearSelection();
			} else {
				digitLocker.clearInput();
			}
			// Both entries are compared only once the confirmation reaches 4 characters. For
			// example, first "1234" and confirm "1234" reaches Over with both buttons shown.
			if (confirmPasscode.length() == 4) {
				if (firstPasscode.equals(confirmPasscode)) {
					step = PasscodeState.Over;
					cancelButton.setVisibility(View.VISIBLE);
					positiveButton.setVisibility(View.VISIBLE);
					numberTip.setText(R.string.type_passcode_confirmed);

					updateDigitViews(4);
				} else {
					// On a mismatch only the confirmation is discarded in this method, and
					// firstPasscode is kept. PasscodeMismatchRunnable runs 200 ms later.
					confirmPasscode = "";
					numberTip.setText(R.string.draw_pattern_wrong);
					updateDigitViews(0);
					handler.postDelayed(new PasscodeMismatchRunnable(this), 200);
				}
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				updateDigitViews(confirmPasscode.length());
			}
		} else if (step == PasscodeState.Over) {
			// Any input after a confirmed passcode drops both entries and restarts at NeedToInput,
			// hiding the positive button again.
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			firstPasscode = "";
			confirmPasscode = "";
			step = PasscodeState.NeedToInput;
			numberTip.setText(R.string.type_passcode);
			updateDigitViews(0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Reset part of the state.
		case R.id.cancel_button:
			firstPasscode = "";
			confirmPasscode = "";
			// Step is set to NONE before the call so that handleInput(null) hides the positive
			// button and shows the first prompt again.
			step = PasscodeState.NONE;
			updateDigitViews(0);
			handleInput(null);
			break;
		// Save user's passcode and finish this activity.
		case R.id.positive_button:
			// firstPasscode is equal to the confirmation here, because the positive button is
			// shown only in the Over step. UNLOCK_PASSWORD_STYLE_PAST is written as 1 whether or
			// not the passcode is empty.
			lockSettings.numberPassword = firstPasscode;
			prefs.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
			if (!TextUtils.isEmpty(lockSettings.numberPassword))
				passwordStore.saveNumberPassword(lockSettings.numberPassword, 0);
			// The caller gets RESULT_OK along with its own intent back.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called after a correct passcode. Depending on the lock style, it either
	 * finishes this activity or continues with the next verification or
	 * setting step.
	 */
	private void verifyAndFinish() {
		// Finishes at once with RESULT_OK when style 0 is in use, or when style 7, 6 or 9 has its
		// matching flag (unlockMyLover, unlockMyName, unlockPuzzle) at 0. Every other style
		// continues below.
		if (lockSettings.unlockStyle == 0
				|| 
				(lockSettings.unlockStyle == 7 && lockSettings.unlockMyLover ==  0)
				|| (lockSettings.unlockStyle == 6 && lockSettings.unlockMyName ==  0) 
			      || (lockSettings.unlockStyle == 9 && lockSettings.unlockPuzzle == 0 )){
			
			setResult(RESULT_OK);
			finish();
		} else {

			// With app_verify_password on (default true), the next screen opens for result with
			// request code 2. verify_password is set to false, so that screen starts in set mode.
			if (prefs.getBoolean(
					"app_verify_password", true)) {
				// A matching flag of 2, or an earlier password style of 2, opens the screen
				// returned by PasswordStyles.passwordScreen for the current style. Otherwise this
				// same activity is opened again with the original intent.
				if (
						(lockSettings.unlockStyle == 7 && lockSettings.unlockMyLover ==  2)
						|| (lockSettings.unlockStyle == 6 && lockSettings.unlockMyName ==  2)
						|| (lockSettings.unlockStyle == 9 && lockSettings.unlockPuzzle == 2)
						|| lockSettings.unlockPasswordStylePast == 2
						) {
					startActivityForResult(new Intent(this,
							PasswordStyles.passwordScreen(lockSettings.unlockStyle, 2)), 2);
					prefs.putBoolean(
							"verify_password", false);
				} else {
					startActivityForResult(getIntent(), 2);
					prefs.putBoolean(
							"verify_password", false);
				}

			}

			else {

				// CLOSE_DIYLOCKER is a one-shot flag: when it is set, this screen finishes with
				// RESULT_OK and the flag is cleared. Otherwise PasswordSettingActivity opens and
				// this screen finishes.
				if (prefs.getBoolean(
						"CLOSE_DIYLOCKER", false)) {
					setResult(RESULT_OK, getIntent());
					finish();
					prefs.putBoolean(
							"CLOSE_DIYLOCKER", false);
				} else {
					startActivity(new Intent(this,
							PasswordSettingActivity.class));
					finish();
					prefs.putBoolean(
							"verify_password", false);
				}

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the follow-up screen is passed on to this activity's caller. Any
		// other result just closes this screen.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onPictureInput(String backPath) {
		// Mirrors onDigitInput for the picture keypad: each backPath string is appended to
		// digitInput. The length tests count characters, not pictures.
		if (verifyPassword) {
			if (!TextUtils.isEmpty(backPath)) {
				if ("Cancel".equals(backPath)) {
					if (digitInput.length() > 0) {
						digitInput = digitInput.substring(0,
								digitInput.length() - 1);
					} else {
						digitInput = "";
					}
				} else {
					digitInput += backPath;
				}
			}
			updateDigitViews(digitInput.length());
		} else {
			handleInput(backPath);
		}
	}

	@Override
	public void onPictureCheck() {
		// Same rule as onDigitCheck: exactly 4 characters are checked, and more than 4 clears the
		// buffer.
		if (digitInput.length() == 4) {
			if (passwordStore.checkPassword(digitInput)
					|| (timePasscode && ImageUtils.checkTimePassword(this, digitInput))) {
				verifyAndFinish();
			} else {
				handler.postDelayed(new ClearPasscodeRunnable(this), 100);

			}
		} else if (digitInput.length() > 4) {
			digitInput = "";
			updateDigitViews(digitInput.length());
		}
	}
}
