/*
 * Drives each lock-style password screen through Robolectric with simulated taps and drags. Every
 * test first sets a code by entering it, then a mismatch, then the match, and confirms with the
 * positive button. It then turns on verify mode through preferences and checks that a wrong entry
 * keeps the screen open and that the right one leads on. The screens read the shared
 * LockStyleConfig object and PreferenceStore, so each test writes the style fields and flags
 * before calling start(). The type() and draw() helpers turn digits and cell numbers into touch
 * points, assuming the keypad and pattern layouts their comments describe.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.tap;
import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.tapCells;
import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password screens as the home tile and the password options open them: set a code twice,
 * refuse a wrong confirmation, then verify the stored code.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    private Context app;
    private PreferenceStore prefs;
    /**
     * The object from LockStyleConfig.getInstance; tests write its fields directly to choose which
     * screen layout and which next step apply.
     */
    private LockStyleConfig config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferenceStore(app);
        config = LockStyleConfig.getInstance(app);
        // Defaults to the digit style with 1 as the previous style, which the number test relies
        // on; the other tests overwrite both fields.
        config.unlockStyle = 2;
        config.unlockPasswordStylePast = 1;
        // Cleared so a screen started by a test opens in set mode unless verifyMode() is called
        // first.
        prefs.putBoolean("verify_password", false);
    }

    @Test
    public void numberPasscodeIsTypedTwiceAndStoredAndThenVerified() {
        LockNumberPasswordActivity screen = start(LockNumberPasswordActivity.class);
        View keypad = screen.findViewById(R.id.ldigit_locker);
        type(keypad, "1234");
        // Differs from the first entry only in its last two digits, so it counts as a failed
        // confirmation.
        type(keypad, "1243");
        assertShows(screen, R.id.number_tip, R.string.draw_pattern_wrong);
        // After a mismatch the confirm button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.positive_button).getVisibility());
        // The first entry is still the one to match: re-entering it confirms without a new first
        // round.
        type(keypad, "1234");
        assertShows(screen, R.id.number_tip, R.string.type_passcode_confirmed);
        screen.findViewById(R.id.positive_button).performClick();
        // Confirming stores the previous-style value 1 written to the config in setUp.
        assertEquals(1, prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));

        // Verify mode, asked by the app: a wrong code is cleared, the stored one opens the same
        // screen again to set the new code.
        verifyMode(true);
        LockNumberPasswordActivity verify = start(LockNumberPasswordActivity.class);
        type(verify.findViewById(R.id.ldigit_locker), "9999");
        assertFalse(verify.isFinishing());
        // A wrong code empties the typed buffer rather than leaving the four digits in place.
        assertEquals("", verify.digitInput);
        type(verify.findViewById(R.id.ldigit_locker), "1234");
        // With app_verify_password true, the right code opens the same number screen for a result
        // so the new code can be set.
        ShadowActivity.IntentForResult next = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(LockNumberPasswordActivity.class.getName(), next.intent.getComponent().getClassName());
        // The screen resets verify_password itself, so the screen it opens starts in set mode.
        assertFalse(prefs.getBoolean("verify_password", true));

        // Style 6 whose own unlock is the slide (unlockMyName 0) needs no further step.
        config.unlockStyle = 6;
        config.unlockMyName = 0;
        verifyMode(true);
        LockNumberPasswordActivity myName = start(LockNumberPasswordActivity.class);
        type(myName.findViewById(R.id.ldigit_locker), "1234");
        // Style 6 with unlockMyName 0 finishes straight away with RESULT_OK instead of opening
        // another screen.
        assertTrue(myName.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(myName).getResultCode());
    }

    @Test
    public void pictureKeypadOfTheCircleStyleSetsTheNumberCode() {
        // Style 8 shows the picture keypad lpicture_locker instead of the digit keypad.
        config.unlockStyle = 8;
        LockNumberPasswordActivity screen = start(LockNumberPasswordActivity.class);
        View keypad = screen.findViewById(R.id.lpicture_locker);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        for (int round = 0; round < 2; round++) {
            // Cells 2, 5, 8, 0 map to the digits of "2580", as the check after confirming shows;
            // two rounds are the entry and its confirmation.
            tapCells(keypad, "points", 2, 5, 8, 0);
            idle(300);
        }
        screen.findViewById(R.id.positive_button).performClick();
        // Reads the stored code back through PasswordHelper rather than a preference key.
        assertTrue(new PasswordHelper(app).checkPassword("2580"));
    }

    @Test
    public void patternIsDrawnTwiceAndStoredAndThenVerified() {
        config.unlockStyle = 1;
        config.unlockPasswordStylePast = 2;
        // The PASSWORD_SET_TITLE extra switches the title to change_password.
        LockPatternPasswordActivity screen = start(LockPatternPasswordActivity.class,
                new Intent().putExtra("PASSWORD_SET_TITLE", true));
        assertShows(screen, R.id.title, R.string.change_password);
        draw(screen.patternView, 0, 1, 2, 5);
        // Same path as the first drag except for the last cell, 4 instead of 5.
        draw(screen.patternView, 0, 1, 2, 4);
        assertShows(screen, R.id.pattern_tip, R.string.draw_pattern_wrong);
        draw(screen.patternView, 0, 1, 2, 5);
        assertShows(screen, R.id.pattern_tip, R.string.draw_pattern_confirmed);
        screen.findViewById(R.id.positive_button).performClick();
        assertEquals(2, prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));

        // Verify mode from the password options (app_verify_password false): another pattern is
        // refused, the stored one opens the password options.
        verifyMode(false);
        LockPatternPasswordActivity verify = start(LockPatternPasswordActivity.class);
        // A prefix of the stored pattern (0, 1, 2) is refused; only the full path 0, 1, 2, 5
        // opens.
        draw(verify.patternView, 0, 1, 2);
        assertFalse(verify.isFinishing());
        draw(verify.patternView, 0, 1, 2, 5);
        assertTrue(verify.isFinishing());
        assertEquals(PasswordSettingActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // Asked by the app (the home tile after a change to the digit style), the number screen
        // opens to set the new code.
        config.unlockStyle = 2;
        config.unlockPasswordStylePast = 1;
        verifyMode(true);
        LockPatternPasswordActivity again = start(LockPatternPasswordActivity.class);
        draw(again.patternView, 0, 1, 2, 5);
        // Because unlockStyle is now the digit style, the correct pattern opens the number screen
        // for a result.
        assertEquals(LockNumberPasswordActivity.class.getName(), shadowOf(again)
                .getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(prefs.getBoolean("verify_password", true));
    }

    @Test
    public void picturePatternIsDrawnTwiceAndStoredAndThenVerified() {
        config.unlockStyle = 4;
        config.unlockPasswordStylePast = 2;
        LockPPicturePasswordActivity screen = start(LockPPicturePasswordActivity.class,
                new Intent().putExtra("PASSWORD_SET_TITLE", true));
        assertShows(screen, R.id.title, R.string.change_password);
        // Picture-pattern cells also go through draw(), so its 3x3 geometry applies to
        // patternLocker too.
        draw(screen.patternLocker, 6, 4, 2);
        draw(screen.patternLocker, 6, 4, 0);
        assertShows(screen, R.id.pattern_tip, R.string.draw_pattern_wrong);
        draw(screen.patternLocker, 6, 4, 2);
        screen.findViewById(R.id.positive_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        verifyMode(false);
        // Set before verifying so the test can see that a successful verify clears it.
        prefs.putBoolean("CLOSE_DIYLOCKER", true);
        LockPPicturePasswordActivity verify = start(LockPPicturePasswordActivity.class);
        // The stored cells in reverse order are refused, so the order of the drag matters, not
        // only the set of cells.
        draw(verify.patternLocker, 2, 4, 6);
        assertFalse(verify.isFinishing());
        draw(verify.patternLocker, 6, 4, 2);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertFalse(prefs.getBoolean("CLOSE_DIYLOCKER", true));
    }

    @Test
    public void gridPictureCodeIsTypedTwiceAndStoredAndThenVerified() {
        // Style 11 uses the grid_locker view, which type() treats as the same 3-column keypad.
        config.unlockStyle = 11;
        LockGPicturePasswordActivity screen = start(LockGPicturePasswordActivity.class);
        View grid = screen.findViewById(R.id.grid_locker);
        type(grid, "7530");
        type(grid, "7531");
        assertShows(screen, R.id.number_tip, R.string.draw_pattern_wrong);
        type(grid, "7530");
        screen.findViewById(R.id.positive_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        verifyMode(false);
        LockGPicturePasswordActivity verify = start(LockGPicturePasswordActivity.class);
        type(verify.findViewById(R.id.grid_locker), "1111");
        assertFalse(verify.isFinishing());
        // As on the number screen, a wrong grid code empties inputBuffer.
        assertEquals("", verify.inputBuffer);
        type(verify.findViewById(R.id.grid_locker), "7530");
        assertTrue(verify.isFinishing());
        assertEquals(PasswordSettingActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertShows(Activity screen, int id, int text) {
        // Compares the view's text with the resolved string resource, so the check does not depend
        // on the locale.
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(id)).getText().toString());
    }

    /** Asks the next screen to verify the stored code, for the app (true) or the password options. */
    private void verifyMode(boolean forApp) {
        // In every use it is called before start(), so the screen opened next sees both flags.
        prefs.putBoolean("verify_password", true);
        prefs.putBoolean("app_verify_password", forApp);
    }

    private <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idle(0) then runs pending
        // main-looper work before the test touches views.
        T activity = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        idle(0);
        return activity;
    }

    /** Taps keys on a 3-column keypad whose rows are as high as its columns are wide. */
    public static void type(View keypad, String digits) {
        for (char c : digits.toCharArray()) {
            // '1'..'9' become indices 0..8 and '0' becomes 10, the middle column of a fourth row.
            // For a 300-pixel-wide keypad, side is 100: '5' (index 4) is tapped at (150, 150) and
            // '0' at (150, 350).
            int index = c == '0' ? 10 : c - '1';
            float side = keypad.getWidth() / 3f;
            tap(keypad, (index % 3 + 0.5f) * side, (index / 3 + 0.5f) * side);
            // Idles 300 ms after each key, as after each drag, before the next input.
            idle(300);
        }
    }

    /** Drags through cells 0-8 of a 3x3 pattern view (cells of a quarter side, as laid out). */
    public static void draw(View pattern, int... cells) {
        // Cell centres sit at 0.75, 2.0 and 3.25 quarters of the width. For a 400-pixel view, cell
        // 5 (column 2, row 1) is at (325, 200).
        float cell = pattern.getWidth() / 4f;
        // Every event of one drag shares this down time so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (0.75f + 1.25f * (cells[i] % 3)) * cell;
            float y = (0.75f + 1.25f * (cells[i] / 3)) * cell;
            // The first cell gets ACTION_DOWN and the rest ACTION_MOVE; a single-cell drag sends
            // only DOWN and then UP.
            touch(pattern, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, down);
            if (i == cells.length - 1) {
                touch(pattern, MotionEvent.ACTION_UP, x, y, down);
            }
        }
        idle(300);
    }
}
