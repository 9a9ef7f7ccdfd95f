/*
 * Shows password settings for the current lock style. The change-password row opens the password
 * editor that matches LockStyleConfig.unlockStyle and the saved past password style. The question
 * row resets a first-unlock flag and opens ConfirmQuestionDialog. The backup switch mirrors
 * "AUTO_START_DIY" in a SettingsStore; turning it on saves nothing until ChooseLockBackup returns
 * with request 34. A second switch mirrors "PATTERN_LINE", defaulting to on, through
 * PatternLineListener.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockstyle.ChooseLockBackup;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

public class PasswordSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RelativeLayout changePasswordRow;
	private RelativeLayout questionPasswordRow;
	private SwitchButton backupSwitch;
	private SwitchButton linePatternSwitch;
	private LockStyleConfig lockSettings;
	private int lockStyleId;
	/**
	 * Static, so all instances share it; each onCreate replaces it with a new store.
	 */
	private static SettingsStore passwordStore;
	PreferenceStore prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_passwrod);
		setTitle(R.string.password_setting);
		prefs = new PreferenceStore(LockerApplication.getInstance());
		lockSettings = LockStyleConfig.getInstance(this.getApplicationContext());
		passwordStore = new SettingsStore(LockerApplication.getInstance());
		// The style is read once here, so onClick uses the value from when this screen was
		// created.
		lockStyleId = lockSettings.unlockStyle;
		backupSwitch = (SwitchButton) findViewById(R.id.set_backup_password);
		changePasswordRow =  (RelativeLayout) findViewById(R.id.change_password);
		questionPasswordRow = (RelativeLayout) findViewById(R.id.question_password);
		// The stored state is set before the listener is attached, so restoring it does not call
		// onCheckedChanged.
		backupSwitch.setChecked(passwordStore.getBoolean("AUTO_START_DIY", false));
		backupSwitch.setOnCheckedChangeListener(this);
		changePasswordRow.setOnClickListener(this);
		questionPasswordRow.setOnClickListener(this);
		linePatternSwitch = (SwitchButton) findViewById(R.id.pattern_line);
		linePatternSwitch.setChecked(prefs.getBoolean("PATTERN_LINE", true));
		linePatternSwitch.setOnCheckedChangeListener(new PatternLineListener(this));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.change_password: {
			// The tests run in order: the number-style test, then the pattern-style test, then
			// style 4. A style matching none of them does nothing. Within the first test, style 11
			// goes to the picture password screen and every other style goes to the number screen.
			if (PasswordStyles.isNumberStyle(lockStyleId,
					lockSettings.unlockPasswordStylePast)) {

				final Intent intent;
				if (lockStyleId == 11) {
					intent = new Intent(PasswordSettingActivity.this,
							LockGPicturePasswordActivity.class);
					intent.putExtra("PASSWORD_SET_TITLE", true);
					// Every branch clears verify_password in prefs and adds the PASSWORD_SET_TITLE
					// extra before it starts the editor.
					prefs.putBoolean("verify_password", false);
				} else {
					intent = new Intent(PasswordSettingActivity.this,
							LockNumberPasswordActivity.class);
					
						intent.putExtra("PASSWORD_SET_TITLE", true);
						prefs.putBoolean("verify_password", false);
				}
				startActivity(intent);
			} else if (PasswordStyles.isPatternStyle(lockStyleId,
					lockSettings.unlockPasswordStylePast)) {
				final Intent intent = new Intent(
						PasswordSettingActivity.this,
						LockPatternPasswordActivity.class);
				intent.putExtra("PASSWORD_SET_TITLE", true);
				prefs.putBoolean("verify_password", false);
				startActivity(intent);
			} else if (lockStyleId == 4) {
				
				final Intent intent = new Intent(
						PasswordSettingActivity.this,
						LockPPicturePasswordActivity.class);
				intent.putExtra("PASSWORD_SET_TITLE", true);
				prefs.putBoolean("verify_password", false);
				startActivity(intent);
			}
			break;
		}
		case R.id.question_password:
			// Clears the first-unlock question flag before the dialog opens; the dialog is created
			// with argument 1.
			prefs.putBoolean("FIRST_UNLOCK_QUESTION", false);
			ConfirmQuestionDialog.newInstance(1)
			.show(getSupportFragmentManager(), "dialog");
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.set_backup_password:
			// Turning on only launches ChooseLockBackup; the flag is written in onActivityResult
			// once that screen returns. Turning off stores false at once.
			if (isChecked) {
				startActivityForResult(new Intent(PasswordSettingActivity.this,
						ChooseLockBackup.class), 34);
			} else {
				passwordStore.putBoolean("AUTO_START_DIY", false);
				backupSwitch.setChecked(false);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 34 stores true and keeps the switch on. Any other result,
		// including a cancel, stores false and unchecks it.
		if (requestCode == 34) {
			if (resultCode == RESULT_OK) {
				passwordStore.putBoolean("AUTO_START_DIY", true);
				backupSwitch.setChecked(true);
			} else {
				passwordStore.putBoolean("AUTO_START_DIY", false);
				backupSwitch.setChecked(false);
			}
		}
	}
}
