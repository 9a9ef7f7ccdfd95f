/*
 * Walks the user through drawing a new unlock pattern twice and then saving it. handlePattern is a
 * small state machine over LockStage: it is called with null to reset and with a list of drawn
 * cells to advance. The first drawing is encoded into savedPattern, and the second must encode to
 * the same string. Only after a match are both buttons shown. The positive button then decodes
 * savedPattern into LockStyleConfig and stores it through PasswordHelper.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.DisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.LockPatternView;
import com.bribetix.scene.frame.patternphoto.customviews.ZTBottomBtns;
import com.bribetix.scene.frame.slide.R;

import java.util.List;

public class LockPatternPasswordActivity extends BaseActivity implements View.OnClickListener {

	private View positiveButton, cancelButton;
	LockPatternView patternView;
	private TextView tipText;
	
	private String savedPattern;
	private LockStage stage = LockStage.NONE;
	
	private PreferenceStore prefs;
	/**
	 * Read from prefs with a default of true; when set, the buttons start hidden and the first tip
	 * asks for the original passcode.
	 */
	boolean verifyPassword;
	PasswordHelper passwordHelper;
	LockStyleConfig lockerSettings;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pattern);
		prefs = new PreferenceStore(LockerApplication.getInstance());
		lockerSettings = LockStyleConfig.getInstance(getApplicationContext());
		passwordHelper = new PasswordHelper(getApplicationContext());
		verifyPassword = prefs.getBoolean("verify_password", true);

		ZTBottomBtns bottomBtns = (ZTBottomBtns) findViewById(R.id.button_linear);
		bottomBtns.setPositiveBtnClickListener(this);
		bottomBtns.setCancelBtnClickListener(this);

		patternView = (LockPatternView) findViewById(R.id.pattern_locker);
		tipText = (TextView) findViewById(R.id.pattern_tip);
		positiveButton = bottomBtns.getPositiveBtn();
		cancelButton = bottomBtns.getCancelBtn();

		if(verifyPassword){
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}else{
			// The caller asks for the change-password title with this extra.
			if(getIntent().getBooleanExtra("PASSWORD_SET_TITLE", false)){
				this.setTitle(R.string.change_password);
			}
		}

		patternView.configure(false, 1.0f);
		patternView.invalidate();
		patternView.setOnPatternListener(new PatternDrawListener(this));
		handlePattern(null);
	}

	/**
	 * Trace: onCreate calls this with null in NONE, which hides the positive button and moves to
	 * NeedToInput. The next drawing is saved and moves to NeedToConfirm. A matching drawing
	 * reaches Over and a differing one reaches Retry. Any drawing in Over restarts from
	 * NeedToInput with savedPattern cleared.
	 */
	void handlePattern(List cells) { 
		if (stage == LockStage.NONE) {
			if (cells == null) {
				positiveButton.setVisibility(View.GONE);
			} else {
				cancelButton.setVisibility(View.VISIBLE);
			} 
			// If a pattern is already held, the stage stays NONE.
			if (savedPattern == null) {
				stage = LockStage.NeedToInput;
				if(verifyPassword){
					tipText.setText(R.string.draw_original_passcode);
				}else{
					tipText.setText(R.string.draw_new_passcode);
				}
				patternView.clearPattern();
			}
		} else if (stage == LockStage.NeedToInput) {
			cancelButton.setVisibility(View.GONE);
			savedPattern = PasswordHelper.encodePattern(cells);
			tipText.setText(R.string.draw_pattern_again);
			stage = LockStage.NeedToConfirm;
		} else if (stage == LockStage.NeedToConfirm) {
			// Patterns are compared by their encoded strings.
			if (TextUtils.equals(savedPattern, PasswordHelper.encodePattern(cells))) {
				cancelButton.setVisibility(View.VISIBLE);
				positiveButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_confirmed);
				stage = LockStage.Over;
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_wrong);
				stage = LockStage.Retry;
				// Only the first mismatch switches the view to the wrong display; later mismatches
				// in Retry change only the tip and buttons.
				patternView.setDisplayMode(DisplayMode.Wrong);
			}
		}else if (stage == LockStage.Retry) {
			if (TextUtils.equals(savedPattern, PasswordHelper.encodePattern(cells))) {
				cancelButton.setVisibility(View.VISIBLE);
				positiveButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_confirmed);
				stage = LockStage.Over;
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				tipText.setText(R.string.draw_pattern_wrong);
				stage = LockStage.Retry;
			}
		}  else if (stage == LockStage.Over) {
				positiveButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				savedPattern = null;
				stage = LockStage.NeedToInput;
				tipText.setText(R.string.draw_pattern);
				patternView.clearPattern();
		} 
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.positive_button:
				// The positive button is made visible only on reaching Over, when savedPattern
				// holds the confirmed drawing.
				lockerSettings.setPatternList(PasswordHelper.decodePattern(savedPattern));
				prefs.putInt("UNLOCK_PASSWORD_STYLE_PAST", 2);
				if(lockerSettings.getPatternList() != null){
					passwordHelper.savePattern(lockerSettings.getPatternList());
				}
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			case R.id.cancel_button:
				// Clearing savedPattern first lets handlePattern(null) take the NONE branch back
				// to NeedToInput with the first tip.
				savedPattern = null;
				stage = LockStage.NONE;
				handlePattern(null);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a successful child result on; any other result closes this screen with the
		// default cancelled result.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}else{
			finish();
		}
	}
}
