/*
 * Drives the app through Robolectric from the home screen the way a user would, then checks what
 * each step stored and what the lock screen shows. The helpers chain in a fixed order. chooseStyle
 * opens the style list and the chosen style's editor, apply sends the editor's result back through
 * the list to home, and back hands any finished screen's result to the screen that started it. The
 * list screen is kept in a field between chooseStyle and apply, so apply only works after
 * chooseStyle. lockScreen turns the screen off through the shared lock manager and returns the
 * pages the lock view built, which the tests compare with the saved style.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.customviews.WheelView;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockNumberCellLayout;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockPatternCellLayout;
import com.bribetix.scene.frame.patternphoto.lockscreen2.SlidingCellLayout;
import com.bribetix.scene.frame.patternphoto.lockscreen2.SlidingPuzzleCellLayout;
import com.bribetix.scene.frame.patternphoto.lockstyle.ChooseLockBackup;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockSlideStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleEditorsTest;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordScreensTest;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a lock from the home screen as a user does: a style applied from the style list, its
 * password set from the password tile, the security question answered or put off, and the lock
 * screen then shows the saved lock; the password options set the backup password and mail it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSaveTest {

    /**
     * Shared by all the tests. The preference store reads the same stored values the screens
     * write, so assertions see their saves directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);

    /**
     * Set by chooseStyle and read by the next apply, which needs it to route the editor's result
     * back through the list.
     */
    private LockStyleActivity list;

    @Before
    public void setUp() throws Exception {
        // The lock manager and other singletons are static, so they are reset before each test;
        // otherwise a lock view or style from an earlier test would carry over.
        LockScreenTestSupport.resetSingletons();
    }

    /** Builds the screen of this type that the caller started last. */
    private static <T extends Activity> T open(Activity caller, Class<T> type) {
        // Consumes started intents one at a time and skips any meant for other screens, so an
        // intent passed over here can't be opened by a later call.
        for (Intent i; (i = shadowOf(caller).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                // setup() runs create, start and resume, so the returned screen is laid out and
                // its views can be clicked.
                return Robolectric.buildActivity(type, i).setup().get();
            }
        }
        // Reached when the queue runs dry without a match, e.g. when a click opened nothing.
        throw new AssertionError(type.getName() + " was not started");
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(Activity caller, Activity screen) {
        // Only a finishing screen has settled its result, so this guards against passing on a
        // result that was never set.
        assertTrue(screen.isFinishing());
        // Delivers the result to the caller's onActivityResult, with the screen's own intent so
        // the request is matched.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        // Lets work the caller posts while handling the result run before the test checks it.
        idle(100);
    }

    /** Taps the home screen's style tile, then the style's picture in the list; returns its editor. */
    @SuppressWarnings("unchecked")
    private Activity chooseStyle(MainActivity home, int style) throws Exception {
        home.findViewById(R.id.select_style).performClick();
        idle(100);
        list = open(home, LockStyleActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Walks the list rows, each holding a grid of pictures, and counts style down by each
        // grid's size until it falls inside one. For example, if the first two grids held 4
        // pictures each, style 9 becomes 5 and then 1, which picks the second picture of the third
        // row.
        for (int r = 0, n = style; ; r++) {
            GridView grid = (GridView) rows.getAdapter().getView(r, null, rows).findViewById(R.id.default_grid);
            if (n < grid.getAdapter().getCount()) {
                grid.getAdapter().getView(n, null, grid).findViewById(R.id.background_layout).performClick();
                break;
            }
            n -= grid.getAdapter().getCount();
        }
        // The picture's click starts the style's editor; its class is read from the intent because
        // each style has its own editor screen.
        Intent editor = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(editor.getComponent().getClassName()),
                editor).setup().get();
    }

    /** Presses Apply and brings its result through the list back to the home screen. */
    private void apply(MainActivity home, Activity editor) throws Exception {
        // The editor returns to the list and the list then returns to home, the order the results
        // travel in the app.
        LockStyleEditorsTest.apply(editor);
        back(list, editor);
        back(home, list);
    }

    /**
     * The security question is a dialog fragment under the tag "dialog", on home and on the
     * password options alike.
     */
    private static Dialog question(BaseActivity screen) {
        return ((ConfirmQuestionDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** Turns the screen off and returns the lock screen's pages: the locker, then the slide. */
    private static ViewGroup lockScreen() {
        // The service creates the lock manager once; later calls reuse it.
        if (LockerApplication.lockerManager == null) {
            LockScreenTestSupport.startService();
        }
        // Unlocking first drops any lock view from an earlier call, so the screen-off builds one
        // from the current settings.
        LockerApplication.lockerManager.unlock();
        LockScreenTestSupport.screen(false);
        // The workspace's first child is the locker page and the second is the slide page, as the
        // tests index them.
        return LockerApplication.lockerManager.getLockView().findViewById(R.id.workspace);
    }

    @Test
    public void aNewUserSavesADigitLockThenChangesItToAPatternLock() throws Exception {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = shown.get();
        idle(2000);
        View tile = home.findViewById(R.id.password_layout);
        // No style with a password has been applied yet, so the password tile is hidden.
        assertEquals(View.GONE, tile.getVisibility());

        // The digit keypad, applied, shows the password tile; its code is typed twice, and
        // "Not now" on the question still saves the lock.
        apply(home, chooseStyle(home, 2));
        // Home refreshes the tile when it resumes, so the test pauses and resumes it after the
        // apply.
        shown.pause().resume();
        assertEquals(View.VISIBLE, tile.getVisibility());
        home.findViewById(R.id.select_password).performClick();
        LockNumberPasswordActivity number = open(home, LockNumberPasswordActivity.class);
        // The code 1470 is typed twice in one go, to enter and to confirm, and
        // checkPassword("1470") below proves it was stored.
        PasswordScreensTest.type(number.findViewById(R.id.ldigit_locker), "14701470");
        number.findViewById(R.id.positive_button).performClick();
        back(home, number);
        question(home).findViewById(R.id.cancel).performClick();
        // Style 2 is the digit keypad chosen above, stored even though the question was put off.
        assertEquals(2, prefs.getInt("UNLOCK_STYLE", 0));
        assertTrue(new PasswordHelper(app).checkPassword("1470"));
        assertTrue(lockScreen().getChildAt(0) instanceof LockNumberCellLayout);

        // The pattern style: the tile asks for the number code, then the pattern is drawn twice.
        apply(home, chooseStyle(home, 1));
        home.findViewById(R.id.select_password).performClick();
        // Going from a digit lock to a pattern first asks for the current code on the digit
        // screen, which then opens the pattern screen itself.
        LockNumberPasswordActivity verify = open(home, LockNumberPasswordActivity.class);
        PasswordScreensTest.type(verify.findViewById(R.id.ldigit_locker), "1470");
        LockPatternPasswordActivity pattern = open(verify, LockPatternPasswordActivity.class);
        // Drawn twice, to enter and to confirm. Cells 0, 4, 8, 5 are stored as "1596", each cell
        // index plus one, as checked below.
        PasswordScreensTest.draw(pattern.findViewById(R.id.pattern_locker), 0, 4, 8, 5);
        PasswordScreensTest.draw(pattern.findViewById(R.id.pattern_locker), 0, 4, 8, 5);
        pattern.findViewById(R.id.positive_button).performClick();
        // Results go back in reverse order: from the pattern screen to the digit screen, then from
        // the digit screen to home, which then shows the question.
        back(verify, pattern);
        back(home, verify);

        // The question's wheel stops on the third question, and the answer saves the lock.
        Dialog dialog = question(home);
        dialog.findViewById(R.id.save).performClick();
        // Save with no answer only shows the empty-answer tip and leaves the dialog open.
        assertEquals(home.getString(R.string.settings_question_emplty_tip), ShadowToast.getTextOfLatestToast());
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
        // One row's height is taken from the wheel's first item, so scrolling by two rows lands on
        // the third question.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, 2 * row);
        // The wheel settles on a row only when the touch ends, so an up event follows the scroll.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(200);
        ((EditText) dialog.findViewById(R.id.ed_q)).setText("Rex");
        dialog.findViewById(R.id.save).performClick();
        idle(100);
        SettingsStore settings = new SettingsStore(app);
        // The stored index is 3 for the third question, one more than the two rows scrolled.
        assertEquals(3, settings.getQuestionIndex());
        assertEquals("Rex", settings.getSecurityAnswer());
        assertFalse(prefs.getBoolean("FIRST_UNLOCK_QUESTION", true));
        assertEquals(1, prefs.getInt("UNLOCK_STYLE", 0));
        // The earlier digit style, 2, is kept as the past style while the pattern style, 1,
        // becomes current.
        assertEquals(2, prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
        assertTrue(new PasswordHelper(app).checkPattern(PasswordHelper.decodePattern("1596")));
        assertTrue(lockScreen().getChildAt(0) instanceof LockPatternCellLayout);

        // Opened again from the password options, the dialog keeps the stored question.
        PasswordSettingActivity options = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        options.findViewById(R.id.question_password).performClick();
        idle(100);
        // Reopened from the options, the dialog starts on the saved question, so saving a new
        // answer leaves the index at 3.
        dialog = question(options);
        ((EditText) dialog.findViewById(R.id.ed_q)).setText("Max");
        dialog.findViewById(R.id.save).performClick();
        assertEquals(3, settings.getQuestionIndex());
    }

    @Test
    public void puzzleWithSlideUnlockAndThenTheSlideAreSavedWhenApplied() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        Activity puzzle = chooseStyle(home, 9);
        ((ViewPager) puzzle.findViewById(R.id.pager)).setCurrentItem(0, false);
        idle(100);
        puzzle.findViewById(R.id.unlock_slide).performClick();
        Activity slide = open(puzzle, LockSlideStyleActivity.class);
        // The slide editor is applied and its result returned to the puzzle editor before the
        // puzzle itself is applied, so both are saved together.
        LockStyleEditorsTest.apply(slide);
        back(puzzle, slide);
        apply(home, puzzle);
        assertEquals(9, prefs.getInt("UNLOCK_STYLE", 0));
        // With the puzzle style, the lock screen's second page is the sliding puzzle.
        assertEquals(SlidingPuzzleCellLayout.class, lockScreen().getChildAt(1).getClass());

        apply(home, chooseStyle(home, 0));
        // The default is -1 so that a missing key can't pass for style 0.
        assertEquals(0, prefs.getInt("UNLOCK_STYLE", -1));
        // Applying style 0 replaces the puzzle page with the plain slide.
        assertEquals(SlidingCellLayout.class, lockScreen().getChildAt(1).getClass());
    }

    @Test
    public void passwordOptionsSetTheBackupPasswordAndMailIt() {
        LockStyleConfig config = LockStyleConfig.getInstance(app);
        // Sets the current style to pattern (1), with the digit style (2) as past, without going
        // through the editors.
        config.unlockStyle = 1;
        config.unlockPasswordStylePast = 2;
        PasswordSettingActivity options = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        options.findViewById(R.id.change_password).performClick();
        Intent change = shadowOf(options).getNextStartedActivity();
        assertEquals(LockPatternPasswordActivity.class.getName(), change.getComponent().getClassName());
        // Changing the password opens the pattern screen in set-title mode, and the
        // verify_password flag is stored false.
        assertTrue(change.getBooleanExtra("PASSWORD_SET_TITLE", false));
        assertFalse(prefs.getBoolean("verify_password", true));
        options.findViewById(R.id.pattern_line).performClick();
        // The pattern-line switch starts on, and one tap stores it off.
        assertFalse(prefs.getBoolean("PATTERN_LINE", true));

        options.findViewById(R.id.set_backup_password).performClick();
        ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        // The backup screen is started for a result with request code 34, which the options screen
        // receives at the end.
        assertEquals(34, request.requestCode);
        ChooseLockBackup backup = Robolectric.buildActivity(ChooseLockBackup.class, request.intent).setup().get();
        TextView entry = (TextView) backup.findViewById(R.id.password_entry);
        TextView header = (TextView) backup.findViewById(R.id.headerText);
        backup.findViewById(R.id.time_backup).performClick();
        assertTrue(prefs.getBoolean("TIME_BACKUP", false));

        entry.setText("abc");
        // Three characters is below the minimum of 4; the header says so and the button is
        // disabled.
        assertEquals(backup.getString(R.string.lockbackup_too_short, 4), header.getText().toString());
        assertFalse(backup.findViewById(R.id.positive_button).isEnabled());
        entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pressing Done twice with the short text saves nothing, as the next line checks.
        entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(new PasswordHelper(app).matches("abc"));
        entry.setText("abcdefghijklm");
        // Thirteen characters is over the maximum of 12.
        assertEquals(backup.getString(R.string.lockbackup_too_long, 12), header.getText().toString());
        // The first entry is "abcd1". The second, "abcd2", doesn't match, so the screen keeps the
        // first entry, and a matching "abcd1" then saves it.
        entry.setText("abcd1");
        backup.findViewById(R.id.positive_button).performClick();
        entry.setText("abcd2");
        backup.findViewById(R.id.positive_button).performClick();
        assertEquals(backup.getString(R.string.lockbackup_confirm_passwords_dont_match), header.getText().toString());
        entry.setText("abcd1");
        backup.findViewById(R.id.positive_button).performClick();
        assertTrue(new PasswordHelper(app).matches("abcd1"));
        assertEquals(backup.getString(R.string.lockbackup_password_set_toast), ShadowToast.getTextOfLatestToast());

        // Saving the backup password shows a dialog that offers to mail it.
        Dialog mail = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) mail.findViewById(R.id.send_email)).setText("me@mail.example");
        mail.findViewById(R.id.btn_send).performClick();
        // Send starts a mail intent to the typed address with the password in its text, and stores
        // the address.
        Intent send = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:me@mail.example", send.getDataString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("abcd1"));
        assertEquals("me@mail.example", new SettingsStore(app).getString("BACKUP_EMAIL", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());

        // Handing the OK result to the options screen turns on the backup-on-start setting and
        // checks its switch.
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(new SettingsStore(app).getBoolean("AUTO_START_DIY", false));
        assertTrue(((CompoundButton) options.findViewById(R.id.set_backup_password)).isChecked());
    }
}
