/*
 * Runs a two-step form for a backup password. The user types 4 to 12 characters, then types them
 * again to confirm; after that the password is saved through PasswordHelper and a dialog offers to
 * email it. The step field drives both submitPassword and updateButtonState, and afterTextChanged
 * re-checks the button on every edit, moving ConfirmWrong back to NeedToConfirm. The result stays
 * RESULT_CANCELED unless the email dialog is closed by either of its buttons.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

/**
 * Serves as its own click, editor-action and text listener, so one onClick handles both the main
 * buttons and the dialog buttons.
 */
public class ChooseLockBackup extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Holds the first entry between the two steps; it is compared with the confirmation and put
     * into the email body.
     */
    private String backupPassword;
    private Button cancelButton;
    private Dialog emailDialog;
    private TextView emailField;
    private TextView headerView;
    /**
     * Inclusive bounds, checked only in the Introduction step.
     */
    private int maxLength = 12;
    private int minLength = 4;
    private TextView passwordField;
    private PasswordHelper passwordStore;
    PreferenceStore prefs;
    RelativeLayout timePasscodePick;
    private SwitchButton timeBackupSwitch;
    private Button positiveButton;
    ScreenConfig screenConfig;
    private BackupStage step = BackupStage.Introduction;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_backup);
        this.screenConfig = ScreenConfig.getInstance();
        this.passwordStore = new PasswordHelper(this);
        this.prefs = new PreferenceStore(this);
        this.cancelButton = (Button) findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(this);
        this.positiveButton = (Button) findViewById(R.id.positive_button);
        this.positiveButton.setOnClickListener(this);
        // The continue button starts grey and disabled until updateButtonState sees a valid
        // length.
        this.positiveButton.setBackgroundResource(R.color.btn_cancel_normal);
        this.positiveButton.setEnabled(false);
        this.passwordField = (TextView) findViewById(R.id.password_entry);
        this.passwordField.setOnEditorActionListener(this);
        this.passwordField.addTextChangedListener(this);
        this.headerView = (TextView) findViewById(R.id.headerText);
        this.timeBackupSwitch = (SwitchButton) findViewById(R.id.time_backup);
        // The switch starts from the stored TIME_BACKUP value, which defaults to false.
        this.timeBackupSwitch.setChecked(this.prefs.getBoolean("TIME_BACKUP", false));
        this.timeBackupSwitch.setOnCheckedChangeListener(new TimeBackupSwitchListener(this));
        this.timePasscodePick = (RelativeLayout) findViewById(R.id.time_passcode_pick);
        View rootView = findViewById(R.id.root);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this, rootView));
        // Set early so that leaving through cancel or back reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    /**
     * Every step change refreshes the header and button at once.
     */
    protected void setStep(BackupStage step) {
        this.step = step;
        updateButtonState();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.positive_button) {
            submitPassword();
        } else if (id == R.id.cancel_button) {
            finish();
        } else if (id == R.id.btn_no_send) {
            setResult(RESULT_OK);
            this.emailDialog.dismiss();
            finish();
        } else if (id == R.id.btn_send) {
            // An empty address skips the send intent but still finishes with RESULT_OK. The
            // address is saved before startActivity, so it stays saved even when launching a mail
            // app fails and the toast is shown.
            if (!TextUtils.isEmpty(this.emailField.getText())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("mailto:" + this.emailField.getText()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.backup_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.backup_text, this.backupPassword));
                    new SettingsStore(this).putString("BACKUP_EMAIL", this.emailField.getText().toString());
                    this.emailDialog.dismiss();
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.lockbackup_send_failed, Toast.LENGTH_LONG).show();
                }
            }
            setResult(RESULT_OK);
            this.emailDialog.dismiss();
            finish();
        }
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers a hardware Enter key. The action is consumed even while the button is
        // disabled, so the keyboard does nothing else with it.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            if (this.positiveButton.isEnabled()) {
                submitPassword();
            }
            return true;
        }
        return false;
    }

    /**
     * Empty input is ignored; in any other step, such as ConfirmWrong, nothing happens.
     */
    private void submitPassword() {
        String password = this.passwordField.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            if (this.step == BackupStage.Introduction) {
                // Keeps the first entry and clears the field so the same box takes the
                // confirmation.
                this.backupPassword = password;
                setStep(BackupStage.NeedToConfirm);
                this.passwordField.setText("");
                this.positiveButton.setText(R.string.btn_ok);
                this.positiveButton.setBackgroundResource(R.color.btn_ok_normal);
                this.headerView.setText(R.string.lockbackup_confirm_your_backup_header);
            } else if (this.step == BackupStage.NeedToConfirm) {
                // On a mismatch the stored first entry is kept and the typed text is selected, so
                // the next keystroke replaces it and only the confirmation is retyped.
                if (!this.backupPassword.equals(password)) {
                    setStep(BackupStage.ConfirmWrong);
                    this.headerView.setText(R.string.lockbackup_confirm_passwords_dont_match);
                    CharSequence str = this.passwordField.getText();
                    if (str != null) {
                        Selection.setSelection((Spannable) str, 0, str.length());
                        return;
                    }
                    return;
                }
                // Saves only after both entries match, then offers the email dialog.
                this.passwordStore.saveBackupPassword(password);
                Toast.makeText(this, R.string.lockbackup_password_set_toast, Toast.LENGTH_LONG).show();
                showEmailDialog();
            }
        }
    }

    /**
     * In Introduction the length picks the header and the button state: 3 characters gives
     * too-short and disabled, 13 gives too-long and disabled, 8 enables continue, and 0 shows the
     * prompt. In other steps any text enables the button. NeedToConfirm resets the header, while
     * ConfirmWrong keeps the mismatch text that submitPassword sets.
     */
    private void updateButtonState() {
        String newMessage = null;
        int length = this.passwordField.getText().toString().length();
        if (this.step == BackupStage.Introduction) {
            if (length > 0) {
                if (length < this.minLength) {
                    newMessage = getString(R.string.lockbackup_too_short, this.minLength);
                    this.headerView.setText(newMessage);
                    this.positiveButton.setBackgroundResource(R.color.btn_cancel_normal);
                    this.positiveButton.setEnabled(false);
                } else if (length > this.maxLength) {
                    newMessage = getString(R.string.lockbackup_too_long, this.maxLength);
                    this.headerView.setText(newMessage);
                    this.positiveButton.setBackgroundResource(R.color.btn_cancel_normal);
                    this.positiveButton.setEnabled(false);
                } else {
                    newMessage = getString(R.string.lockbackup_press_continue);
                    this.headerView.setText(newMessage);
                    this.positiveButton.setBackgroundResource(R.color.btn_ok_normal);
                    this.positiveButton.setEnabled(true);
                }
            } else {
                this.headerView.setText(R.string.set_backup_password);
            }
        } else {
            this.positiveButton.setEnabled(length > 0);
        }
        if (this.step == BackupStage.NeedToConfirm) {
            newMessage = getString(R.string.lockbackup_confirm_your_backup_header);
            this.headerView.setText(newMessage);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // Any edit after a mismatch returns to NeedToConfirm, which brings back the confirm
        // header.
        if (this.step == BackupStage.ConfirmWrong) {
            this.step = BackupStage.NeedToConfirm;
        }
        updateButtonState();
    }

    private void showEmailDialog() {
        // Skipped once the activity is finishing, so no dialog is shown over a closing window.
        if (!isFinishing()) {
            View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_send_backup, null);
            customView.findViewById(R.id.btn_send).setOnClickListener(this);
            customView.findViewById(R.id.btn_no_send).setOnClickListener(this);
            this.emailField = (TextView) customView.findViewById(R.id.send_email);
            // Prefilled with the last saved address, or empty if none was saved.
            this.emailField.setText(new SettingsStore(this).getString("BACKUP_EMAIL", ""));
            this.emailDialog = new AlertDialog.Builder(this).setView(customView).create();
            this.emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.emailDialog.show();
        }
    }
}
