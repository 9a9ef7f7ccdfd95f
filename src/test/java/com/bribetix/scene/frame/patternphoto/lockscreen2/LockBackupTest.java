/*
 * Robolectric tests of the ways past a forgotten password on the LockBackupView: a backup
 * password, a security answer given with the keyboard's done action, a Google account sign-in that
 * depends on the network, and the password delay window. They reuse LockersTest's setUp and its
 * static app, store, lock and unlocked, so the lock is prepared as in that class. Each test saves
 * a password and locks with a style pair, then drives the view by clicks, text and editor actions.
 * After a backup unlock, the next started activity must be the matching screen for setting a new
 * password.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.app;
import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.lock;
import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.store;
import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.unlocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways past a forgotten password (backup password, security question), which then open the
 * screen to set a new one, and the password delay window.
 */
@RunWith(RobolectricTestRunner.class)
public class LockBackupTest {

    @Before
    public void setUp() throws Exception {
        // Runs LockersTest's setUp on a new instance, so both classes start from the same reset
        // state.
        new LockersTest().setUp();
    }

    @Test
    public void backupPasswordUnlocksAndOpensTheNewPasscodeScreen() {
        PasswordHelper passwords = new PasswordHelper(app);
        passwords.saveNumberPassword("1234", 0);
        passwords.saveBackupPassword("sesame");
        LockBackupView locker = lock(2, 1);

        // The backup button hides lock_layout as INVISIBLE, so it keeps its space, and shows the
        // password entry.
        locker.findViewById(R.id.backup_password_button).performClick();
        assertEquals(View.INVISIBLE, locker.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.VISIBLE, locker.findViewById(R.id.password_layout).getVisibility());
        EditText entry = locker.findViewById(R.id.password_entry);
        entry.setText("open");
        // A wrong backup password only sets the notice text; the lock stays.
        locker.findViewById(R.id.positive_button).performClick();
        assertEquals(app.getString(R.string.lockbackup_password_wrong),
                ((TextView) locker.findViewById(R.id.password_notice)).getText().toString());
        // Cancel brings back the lock layout with the question row shown, still locked.
        locker.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.VISIBLE, locker.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.VISIBLE, locker.findViewById(R.id.password_question_layout).getVisibility());
        assertFalse(unlocked());

        // The same EditText found earlier is filled again, so the panel must reuse that view when
        // reopened.
        locker.findViewById(R.id.backup_password_button).performClick();
        entry.setText("sesame");
        locker.findViewById(R.id.positive_button).performClick();
        // Runs the work the click left queued on the main looper before unlocked is checked.
        LockScreenTestSupport.idle(0);
        assertTrue(unlocked());
        Intent started = shadowOf(app).getNextStartedActivity();
        // The new-passcode screen is the number password activity, opened with PASSWORD_SET_TITLE
        // true.
        assertEquals(LockNumberPasswordActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("PASSWORD_SET_TITLE", false));
        // Read with default true, so false shows that the backup unlock stored it.
        assertFalse(store.getBoolean("verify_password", true));
    }

    @Test
    public void securityAnswerGivenWithDoneUnlocksAndOpensTheNewPatternScreen() {
        // A pattern from "1235"; lock(1, 2) is the style pair this test uses for a pattern.
        new PasswordHelper(app).savePattern(PasswordHelper.decodePattern("1235"));
        SettingsStore settings = new SettingsStore(app);
        // Index 2 shows entry 1 of confirm_questions, as asserted below: the stored index is one
        // above the array index.
        settings.setQuestionIndex(2);
        settings.setUnlockAnswer("Rex");
        LockBackupView locker = lock(1, 2);

        locker.findViewById(R.id.security_forget_button).performClick();
        assertEquals(View.VISIBLE, locker.findViewById(R.id.password_security_layout).getVisibility());
        assertEquals(app.getResources().getStringArray(R.array.confirm_questions)[1],
                ((TextView) locker.findViewById(R.id.question_text)).getText().toString());
        EditText answer = locker.findViewById(R.id.password_security_entry);
        // Lower-case "rex" against the stored "Rex" is rejected, so the answer must match in case.
        answer.setText("rex");
        // Stands for the keyboard's done key; no button is clicked on this path.
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.answer_wrong),
                ((TextView) locker.findViewById(R.id.password_security_notice)).getText().toString());
        assertFalse(unlocked());

        answer.setText("Rex");
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LockScreenTestSupport.idle(0);
        assertTrue(unlocked());
        assertEquals(LockPatternPasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAGoogleAccountAndNoAnswerForgetSignsInOrSaysTheNetworkIsDown() {
        new PasswordHelper(app).saveNumberPassword("1234", 0);
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: forget shows the network-unavailable text, and within 3000 ms the
        // security-question label comes back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LockBackupView locker = lock(2, 1);
        TextView forget = locker.findViewById(R.id.security_forget_button);
        assertEquals(View.VISIBLE, locker.findViewById(R.id.google_text).getVisibility());

        forget.performClick();
        assertEquals(app.getString(R.string.network_unavailable), forget.getText().toString());
        LockScreenTestSupport.idle(3000);
        assertEquals(app.getString(R.string.security_question), forget.getText().toString());

        // With Wi-Fi connected, forget sends ACTION_GOOGLE, checked as the last broadcast sent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        forget.performClick();
        assertEquals("ACTION_GOOGLE", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    /** Swipes the workspace from the slide screen over to the locker screen. */
    private static void swipeToLocker() {
        // Five events, 50 ms apart in event time, at 0.9 of the height: DOWN at 0.1 of the width,
        // MOVEs at 0.3, 0.5 and 0.7, and UP at 0.9.
        View workspace = LockerApplication.lockerManager.getLockView().findViewById(R.id.workspace);
        float y = workspace.getHeight() * 0.9f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 50, action,
                    workspace.getWidth() * (0.1f + 0.2f * step), y, 0);
            workspace.dispatchTouchEvent(event);
            event.recycle();
        }
        LockScreenTestSupport.idle(1000);
    }

    @Test
    public void withinThePasswordDelayWindowNoPasswordIsAsked() {
        new PasswordHelper(app).saveNumberPassword("1234", 0);
        // A 60000 ms delay window is stored; just after locking the lock is within it, so
        // lock_layout stays hidden.
        store.putLong("DELAY_PASSWORD_TIME ", 60000L);
        LockBackupView locker = lock(2, 1);
        assertEquals(View.INVISIBLE, locker.findViewById(R.id.lock_layout).getVisibility());
        // The screen comes on after the window: the password is asked again.
        store.putLong("UNLOCK_TIME", System.currentTimeMillis() - 61000L);
        // Screen on checks the window against UNLOCK_TIME, now 61000 ms back, which is past the
        // 60000 ms window.
        LockScreenTestSupport.screen(true);
        assertEquals(View.VISIBLE, locker.findViewById(R.id.lock_layout).getVisibility());
        // With lock_layout shown, the swipe reaches the password and does not unlock.
        swipeToLocker();
        assertFalse(unlocked());
        LockerApplication.lockerManager.unlock();

        // Locking right after that unlock falls inside the window again, so the same swipe unlocks
        // without a password.
        LockScreenTestSupport.screen(false);
        swipeToLocker();
        assertTrue(unlocked());
    }
}
