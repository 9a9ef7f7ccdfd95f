/*
 * Backup unlock panel: the user either types a backup password or answers a stored security
 * question. On success the view broadcasts the package name set through setMsgPkgname and starts
 * the activity that re-verifies the lock password. After inflation, initViews finds the child
 * views, sets the question text and wires listeners according to the AUTO_START_DIY setting,
 * whether a security answer is stored and whether an account is available. Clicks and keyboard
 * actions lead into checkPassword or checkSecurityAnswer, while resetViews and
 * showSecurityQuestion swap which layout is visible. Preferences decide whether a time-based
 * password is also accepted.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.AccountUtils;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.slide.R;

public class LockBackupView extends BaseLockView implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    int state;
    boolean showPasscode;
    /**
     * The constructor overwrites this from the TIME_PASSCODE preference, which defaults to false,
     * so the true initializer does not last.
     */
    boolean timePasscode = true;
    /**
     * When true, checkPassword also accepts a password checked by ImageUtils.checkTimePassword;
     * the value is loaded from TIME_BACKUP.
     */
    private boolean timeBackup = false;
    /**
     * Package name sent in the unlock broadcast; it stays empty until setMsgPkgname is called.
     */
    private String msgPkgname = "";
    int lockType = 4;

    EditText passwordEntry;
    LinearLayout passwordLayout;
    LinearLayout securityLayout;
    TextView securityNotice;
    EditText securityEntry;
    TextView questionText;
    TextView googleText;
    TextView forgetButton;
    TextView passwordNotice;
    TextView enterPasscode;
    LinearLayout passwordQuestionLayout;
    LinearLayout passwordStyleLayout;
    /**
     * A Handler created with no arguments is bound to the looper of the thread that builds the
     * view, so the delayed text restore runs on that thread.
     */
    Handler handler = new Handler();
    private View lockLayout;
    /**
     * Field initializers run after the super constructor returns, so this uses the inherited
     * context that BaseLockView has already set.
     */
    PasswordHelper verifier = new PasswordHelper(context);

    public LockBackupView(Context context) {
        this(context, null);
    }

    public LockBackupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockBackupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both flags are read from preferences each time a view is built, so a change to them
        // takes effect only when the next view is built.
        timePasscode = preferences.getBoolean("TIME_PASSCODE", false);
        timeBackup = preferences.getBoolean("TIME_BACKUP", false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups wait until inflation finishes, because findViewById cannot find children
        // that do not exist yet.
        initViews();
    }

    public void setMsgPkgname(String pkgname) {
        msgPkgname = pkgname;
    }

    /**
     * Sent just before the verify activity starts on both success paths, carrying msgPkgname as
     * EXTRA_PKGNAME.
     */
    void sendPkgnameBroadcast() {
        Intent pkgnameIntent = new Intent(Constants.ACTION_UNLOCK_SLIDE);
        pkgnameIntent.putExtra("EXTRA_PKGNAME", msgPkgname);
        context.sendBroadcast(pkgnameIntent);
    }

    void initViews() {
        lockLayout = findViewById(R.id.lock_layout);
        enterPasscode = (TextView) findViewById(R.id.enter_passcode);
        // Only one of the two layouts is looked up. Every later use branches on the same setting,
        // so the other field stays null.
        if (settings.getBoolean("AUTO_START_DIY", false)) {
            passwordStyleLayout = (LinearLayout) findViewById(R.id.password_style_layout);
        } else {
            passwordQuestionLayout = (LinearLayout) findViewById(R.id.password_question_layout);
        }

        securityLayout = (LinearLayout) findViewById(R.id.password_security_layout);
        securityNotice = (TextView) findViewById(R.id.password_security_notice);
        securityEntry = (EditText) findViewById(R.id.password_security_entry);
        securityEntry.setOnEditorActionListener(this);
        securityEntry.addTextChangedListener(this);

        questionText = (TextView) findViewById(R.id.question_text);
        String[] questions = getResources().getStringArray(R.array.confirm_questions);
        // A stored index of 0 is treated as 1, and the array is read at index - 1. Indexes 0 and 1
        // therefore both show the first question, and index 3 shows the third.
        int index = settings.getQuestionIndex();
        if (index == 0) {
            index = 1;
        }
        questionText.setText(questions[index - 1]);
        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        passwordEntry = (EditText) findViewById(R.id.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        passwordEntry.addTextChangedListener(this);
        passwordNotice = (TextView) findViewById(R.id.password_notice);
        googleText = (TextView) findViewById(R.id.google_text);
        forgetButton = (TextView) findViewById(R.id.security_forget_button);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.positive_button).setOnClickListener(this);
        findViewById(R.id.backup_password_button).setOnClickListener(this);
        // With a stored answer, the way into the question is the security question button in the
        // AUTO_START_DIY layout, and the forget button otherwise.
        if (!TextUtils.isEmpty(settings.getSecurityAnswer())) {
            if (settings.getBoolean("AUTO_START_DIY", false)) {
                findViewById(R.id.security_question_button).setVisibility(View.VISIBLE);
                findViewById(R.id.security_question_button).setOnClickListener(this);
            } else {
                forgetButton.setVisibility(View.VISIBLE);
                forgetButton.setOnClickListener(this);
            }
        }
        // When an account exists, the Google link and both recovery buttons are shown and wired,
        // whatever the branch above decided.
        if (AccountUtils.getAccount(context) != null) {
            googleText.setVisibility(View.VISIBLE);
            forgetButton.setVisibility(View.VISIBLE);
            findViewById(R.id.security_question_button).setVisibility(View.VISIBLE);
            googleText.setOnClickListener(this);
            forgetButton.setOnClickListener(this);
            findViewById(R.id.security_question_button).setOnClickListener(this);
        }

        findViewById(R.id.security_ok_button).setOnClickListener(this);
        findViewById(R.id.security_cancel_button).setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit in either entry restores both prompts, which clears a wrong-password or
        // wrong-answer message.
        passwordNotice.setText(R.string.enter_backup_password);
        securityNotice.setText(R.string.enter_answer);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the hardware Enter key; returning true marks the action as handled. Each
        // field checks its own entry.
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v == securityEntry) {
                checkSecurityAnswer();
            } else {
                checkPassword();
            }
            return true;
        }
        return false;
    }

    private void checkPassword() {
        String entry = passwordEntry.getText().toString();

        // Empty input is ignored and leaves the notice unchanged.
        if (!TextUtils.isEmpty(entry)) {
            // && binds tighter than ||, so the time-based password is tried only when timeBackup
            // is set and the stored password did not match.
            if (verifier.matches(entry) || timeBackup && ImageUtils.checkTimePassword(context, entry)) {
                sendPkgnameBroadcast();
                startVerifyActivity();
            } else {
                passwordNotice.setText(R.string.lockbackup_password_wrong);
            }

        }
    }

    private void startVerifyActivity() {
        Intent intent = null;
        // The activity depends on the inherited passwordType and passwordStyle. Number styles go
        // to the number screen, except type 11, which goes to the G picture screen. Type 1 and
        // pattern styles go to the pattern screen, and type 4 goes to the P picture screen.
        if (PasswordStyles.isNumberStyle(passwordType, passwordStyle)) {
            if (passwordType == 11) {
                intent = new Intent(context, LockGPicturePasswordActivity.class);
            } else {
                intent = new Intent(context, LockNumberPasswordActivity.class);
            }
        } else if (passwordType == 1
                || PasswordStyles.isPatternStyle(passwordType, passwordStyle)) {
            intent = new Intent(context, LockPatternPasswordActivity.class);
        } else if (passwordType == 4) {
            intent = new Intent(context, LockPPicturePasswordActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PASSWORD_SET_TITLE", true);
        preferences.putBoolean("verify_password", false);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                resetViews();
                break;
            case R.id.positive_button:
                checkPassword();
                break;
            case R.id.security_question_button:
                showSecurityQuestion();
                break;
            case R.id.backup_password_button:
                // Hides the lock layout and the recovery row for the current setting, then shows
                // the password entry.
                setViewVisibility(View.INVISIBLE);
                if (settings.getBoolean("AUTO_START_DIY", false)) {
                    passwordStyleLayout.setVisibility(View.INVISIBLE);
                } else {
                    passwordQuestionLayout.setVisibility(View.INVISIBLE);
                }
                passwordLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.security_forget_button:
                showSecurityQuestion();
                break;
            case R.id.google_text:
                // When offline, the Google link shows the network notice in place of the
                // broadcast.
                if (AdUtils.isNetworkAvailable(context)) {
                    context.sendBroadcast(new Intent("ACTION_GOOGLE"));
                } else {
                    showTemporaryMessage(googleText, R.string.google_login);
                }
                break;
            case R.id.security_cancel_button:
                resetViews();
                break;
            case R.id.security_ok_button:
                checkSecurityAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the lock layout and its recovery buttons, empties both entries, sets state back
     * to 0 and closes the soft keyboard.
     */
    private void resetViews() {
        setViewVisibility(View.VISIBLE);
        if (settings.getBoolean("AUTO_START_DIY", false)) {
            passwordStyleLayout.setVisibility(View.VISIBLE);
        } else {
            passwordQuestionLayout.setVisibility(View.VISIBLE);
        }
        securityEntry.setText("");
        passwordEntry.setText("");
        passwordLayout.setVisibility(View.INVISIBLE);
        securityLayout.setVisibility(View.INVISIBLE);
        state = 0;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is taken from passwordEntry whichever entry had focus; both entries are
        // in the same window.
        imm.hideSoftInputFromWindow(passwordEntry.getWindowToken(), 0);
    }

    /**
     * A stored answer opens the question layout. Without one, it falls back to the Google
     * broadcast when a network is available, and otherwise shows a temporary network notice on the
     * forget button.
     */
    private void showSecurityQuestion() {
        if (!TextUtils.isEmpty(settings.getSecurityAnswer())) {
            setViewVisibility(View.INVISIBLE);
            if (settings.getBoolean("AUTO_START_DIY", false)) {
                passwordStyleLayout.setVisibility(View.INVISIBLE);
            } else {
                passwordQuestionLayout.setVisibility(View.INVISIBLE);
            }
            securityLayout.setVisibility(View.VISIBLE);
        } else if (AdUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent("ACTION_GOOGLE"));
        } else {
            showTemporaryMessage(forgetButton, R.string.security_question);
        }
    }

    // Shows the "network unavailable" text and puts the given text back after three seconds.
    private void showTemporaryMessage(TextView button, final int text) {
        button.setText(R.string.network_unavailable);
        highlightView(button);
        handler.postDelayed(new RestoreTextRunnable(this, button, text), 3000);
    }

    private void checkSecurityAnswer() {
        String entry = securityEntry.getText().toString();
        if (!TextUtils.isEmpty(entry)) {
            // The comparison is exact and case-sensitive, as String.equals is.
            if (settings.getSecurityAnswer().equals(entry)) {
                sendPkgnameBroadcast();
                startVerifyActivity();
            } else {
                securityNotice.setText(R.string.answer_wrong);
            }
        }
    }

    public void setViewVisibility(int visibility) {
        // findViewById returns null when the layout has no lock_layout view, and in that case this
        // call does nothing.
        if (lockLayout != null) {
            lockLayout.setVisibility(visibility);
        }
    }

    /**
     * Finds the positions holding values 1 and 2 in the container's screen order and passes them
     * to switchScreen; without a container, nothing happens.
     */
    protected void refreshScreenOrder() {
        if (screenContainer != null) {
            screenContainer.switchScreen(screenContainer.getScreenOrder().indexOfValue(1), screenContainer.getScreenOrder().indexOfValue(2));
        }
    }
}
