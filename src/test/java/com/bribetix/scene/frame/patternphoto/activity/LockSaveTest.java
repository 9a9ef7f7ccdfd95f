package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.customviews.WheelView;
import com.bribetix.scene.frame.patternphoto.lockstyle.ChooseLockBackup;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a lock from the home screen: the password tile opens the password screen, its result
 * asks the security question, and the answer saves the lock configuration; the password options
 * set the backup password and mail it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSaveTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void passwordTileSetsANumberCodeThenTheQuestionSavesTheLock() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        // As the digit style editor leaves it: style 2 with a number code, not saved yet.
        LockStyleConfig config = LockStyleConfig.getInstance(app);
        config.unlockStyle = 2;
        config.unlockPasswordStylePast = 1;
        config.enabled = true;
        assertFalse(new File(ImageUtils.getBackgroundPath(app)).exists());
        home.findViewById(R.id.select_password).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LockNumberPasswordActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.requestCode);

        LockNumberPasswordActivity screen = Robolectric.buildActivity(LockNumberPasswordActivity.class,
                request.intent).setup().get();
        for (int round = 0; round < 2; round++) {
            for (char c : "1470".toCharArray()) {
                screen.onDigitInput(String.valueOf(c));
                screen.onDigitCheck(String.valueOf(c));
            }
            idle(300);
        }
        screen.findViewById(R.id.positive_button).performClick();
        shadowOf(home).receiveResult(request.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle(100);

        ConfirmQuestionDialog question = (ConfirmQuestionDialog) home.getSupportFragmentManager()
                .findFragmentByTag("dialog");
        Dialog dialog = question.getDialog();
        dialog.findViewById(R.id.save).performClick();
        assertEquals(home.getString(R.string.settings_question_emplty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("FIRST_UNLOCK_QUESTION", false));

        // The wheel stops on the third question.
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, 2 * row);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(200);
        ((EditText) dialog.findViewById(R.id.ed_q)).setText("Rex");
        dialog.findViewById(R.id.save).performClick();
        idle(100);

        SettingsStore settings = new SettingsStore(app);
        assertEquals(3, settings.getQuestionIndex());
        assertEquals("Rex", settings.getSecurityAnswer());
        assertFalse(prefs.getBoolean("FIRST_UNLOCK_QUESTION", true));
        assertEquals(2, prefs.getInt("UNLOCK_STYLE", 0));
        assertEquals(1, prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
        assertEquals(config.digitColor, prefs.getInt("DIGIT_COLOR", 0));
        assertEquals(config.getPluginStyle(), prefs.getInt("PLUGIN_STYLE", -1));
        assertEquals(0, prefs.getInt("CURRENT_BACKGROUND_INDEX", -1));
        assertTrue(new PasswordHelper(app).checkPassword("1470"));
        // The default wallpaper (an asset) became the lock background.
        assertTrue(new File(ImageUtils.getBackgroundPath(app)).length() > 0);
    }

    @Test
    public void passwordOptionsSetTheBackupPasswordAndMailIt() {
        LockStyleConfig config = LockStyleConfig.getInstance(app);
        config.unlockStyle = 1;
        config.unlockPasswordStylePast = 2;
        PasswordSettingActivity options = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        options.findViewById(R.id.change_password).performClick();
        Intent change = shadowOf(options).getNextStartedActivity();
        assertEquals(LockPatternPasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("PASSWORD_SET_TITLE", false));
        assertFalse(prefs.getBoolean("verify_password", true));
        options.findViewById(R.id.pattern_line).performClick();
        assertFalse(prefs.getBoolean("PATTERN_LINE", true));

        options.findViewById(R.id.set_backup_password).performClick();
        ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(34, request.requestCode);
        ChooseLockBackup backup = Robolectric.buildActivity(ChooseLockBackup.class, request.intent).setup().get();
        TextView entry = (TextView) backup.findViewById(R.id.password_entry);
        TextView header = (TextView) backup.findViewById(R.id.headerText);
        backup.findViewById(R.id.time_backup).performClick();
        assertTrue(prefs.getBoolean("TIME_BACKUP", false));

        entry.setText("abc");
        assertEquals(backup.getString(R.string.lockbackup_too_short, 4), header.getText().toString());
        assertFalse(backup.findViewById(R.id.positive_button).isEnabled());
        entry.setText("abcdefghijklm");
        assertEquals(backup.getString(R.string.lockbackup_too_long, 12), header.getText().toString());
        entry.setText("abcd1");
        backup.findViewById(R.id.positive_button).performClick();
        entry.setText("abcd2");
        backup.findViewById(R.id.positive_button).performClick();
        assertEquals(backup.getString(R.string.lockbackup_confirm_passwords_dont_match), header.getText().toString());
        entry.setText("abcd1");
        backup.findViewById(R.id.positive_button).performClick();
        assertTrue(new PasswordHelper(app).matches("abcd1"));
        assertEquals(backup.getString(R.string.lockbackup_password_set_toast), ShadowToast.getTextOfLatestToast());

        Dialog mail = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) mail.findViewById(R.id.send_email)).setText("me@mail.example");
        mail.findViewById(R.id.btn_send).performClick();
        Intent send = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:me@mail.example", send.getDataString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("abcd1"));
        assertEquals("me@mail.example", new SettingsStore(app).getString("BACKUP_EMAIL", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());

        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(new SettingsStore(app).getBoolean("AUTO_START_DIY", false));
        assertTrue(((CompoundButton) options.findViewById(R.id.set_backup_password)).isChecked());
    }
}
