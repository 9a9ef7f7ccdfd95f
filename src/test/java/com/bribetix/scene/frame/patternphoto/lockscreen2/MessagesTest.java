/*
 * Checks the lock screen's message list under Robolectric. message() sends the broadcast a
 * notification companion would send and idles so a row appears. A swipe on the first row then
 * dismisses it and cancels its notification, or opens its app, after the password if one is set.
 * Each test first calls lock(), which keeps the screen and its RecyclerView for the row helpers.
 * setUp reuses LockersTest's setup, which fills the shared static application, and allows overlay
 * drawing. Here, unlocked means the locker manager no longer holds a lock view.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages on the lock screen: the companion app's broadcast adds rows, swipes open or dismiss them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Set by lock(); the row helpers read from this list, so lock() must run before message() or
     * any row check.
     */
    private LockScreen screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Runs LockersTest's singleton reset and fills its static app field, which this class
        // reads through a static import.
        new LockersTest().setUp();
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void lock(int style, int passwordStyle) {
        screen = LockScreenTestSupport.lock(style, passwordStyle);
        list = screen.findViewById(R.id.message_layout);
    }

    /** An installed app with a launcher activity, as the companion app's messages name them. */
    private void install(String pkg) {
        // Registers pkg in the shadow package manager with a main launcher activity named pkg.Main
        // and a green icon, so that a launch intent for pkg can resolve.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    /** The broadcast the notification companion sends for each notification. */
    private void message(String pkg, String id, String title, String text) {
        // EXTRA_KEY is derived as key- plus the id; the swipe-left test expects that key back in
        // the cancel broadcast. The 600 ms of idling lets the row be added before any check.
        app.sendBroadcast(new Intent(Constants.ACTION_SHOW_APP_MESSAGE_SLIDE).putExtra("EXTRA_TITLE", title)
                .putExtra("EXTRA_CONTENT_TEXT", text).putExtra("EXTRA_PKGNAME", pkg).putExtra("EXTRA_PKGNAME_ID", id)
                .putExtra("EXTRA_KEY", "key-" + id).putExtra("EXTRA_ID", 7));
        LockScreenTestSupport.idle(600);
    }

    private String rowText(int position, int id) {
        // getChildAt reads laid-out child views, so the row at that position must be on screen.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Drags the first row sideways by dx, as a finger does, and lets the row fly out. */
    private void swipeFirstRow(float dx) {
        // Drags from the first child with no vertical movement, then idles 2000 ms before the list
        // is checked.
        LockScreenTestSupport.swipe(screen, list.getChildAt(0), dx, 0, 16);
        LockScreenTestSupport.idle(2000);
    }

    private boolean unlocked() {
        // Unlike LockersTest.unlocked(), this only checks that the locker manager's lock view is
        // gone.
        return LockerApplication.lockerManager.getLockView() == null;
    }

    @Test
    public void messageAddsARowNewestFirstAndTheSameIdMerges() {
        // The 12-hour format is set before locking, so the row's hour must fall within 1 to 12.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        lock(0, 0);
        // The first message gives one row with its title and text and makes image_mask visible.
        message("com.android.mms", "mms-ann", "Ann", "Hello");
        assertEquals(1, list.getChildCount());
        // The row's time reads as the lock clock does, in the device's 12-hour format.
        assertTrue(rowText(0, R.id.message_time).matches("(1[0-2]|[1-9]):[0-5][0-9]"));
        assertEquals("Ann", rowText(0, R.id.message_contenttitle));
        assertEquals("Hello", rowText(0, R.id.message_contenttext));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_mask).getVisibility());

        // Same package and id: the row's text is replaced and the count stays 1.
        message("com.android.mms", "mms-ann", "Ann", "Are you there?");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Are you there?", rowText(0, R.id.message_contenttext));

        // A new id adds a second row on top, moving Ann's row to position 1.
        message("com.android.mms", "mms-bob", "Bob", "Hi");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bob", rowText(0, R.id.message_contenttitle));
        assertEquals("Ann", rowText(1, R.id.message_contenttitle));
    }

    @Test
    public void chatMessagesOfOneIdMergeOnlyUnderTheSameTitle() {
        install("com.whatsapp");
        lock(0, 0);
        // All three messages share the id whatsapp: Ann and Bob get separate rows, and Ann's
        // second message merges into her row, which then comes first.
        message("com.whatsapp", "whatsapp", "Ann", "Hello");
        message("com.whatsapp", "whatsapp", "Bob", "Hi");
        message("com.whatsapp", "whatsapp", "Ann", "Again");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Again", rowText(0, R.id.message_contenttext));
        // A message with a title but no text is not shown.
        message("com.android.mms", "mms", "Ann", "");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void swipeLeftRemovesTheRowAndCancelsTheNotification() {
        lock(0, 0);
        message("com.android.mms", "mms-ann", "Ann", "Hello");
        message("com.android.mms", "mms-bob", "Bob", "Hi");
        // Drops the broadcasts from adding the two rows, so only what the swipe sends is
        // inspected.
        shadowOf(app).clearBroadcastIntents();

        // A left drag of 80% of the list width removes the newest row, Bob's.
        swipeFirstRow(-0.8f * list.getWidth());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ann", rowText(0, R.id.message_contenttitle));
        // The cancel is expected as the second broadcast after clearing, naming the package and
        // the key sent with Bob's message.
        Intent cancel = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("ACTION_CANCLE_APP_MESSAGE", cancel.getAction());
        assertEquals("com.android.mms", cancel.getStringExtra("EXTRA_PKGNAME"));
        assertEquals("key-mms-bob", cancel.getStringExtra("EXTRA_KEY"));
        assertFalse(unlocked());

        // Removing the last row makes image_mask INVISIBLE.
        swipeFirstRow(-0.8f * list.getWidth());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.image_mask).getVisibility());
    }

    @Test
    public void swipeRightAsksForThePasswordThenOpensTheApp() {
        install("com.android.mms");
        new PasswordHelper(app).saveNumberPassword("1234", 0);
        lock(2, 1);
        message("com.android.mms", "mms-ann", "Ann", "Hello");

        // With a password set, a right swipe neither unlocks nor launches: after 800 ms of frames
        // the workspace is still at scroll 0 and nothing has started.
        swipeFirstRow(0.8f * list.getWidth());
        LockScreenTestSupport.frames(screen, 800);
        assertFalse(unlocked());
        HorizontalWorkspace workspace = screen.findViewById(R.id.workspace);
        assertEquals(0, workspace.getScrollX());
        assertTrue(LockScreenTestSupport.startedElsewhere().isEmpty());

        // The keypad is looked up from the whole screen. Keys 0 to 3 enter the stored 1234, and
        // only then is the messaging app started.
        LockersTest.typeOnKeypad(screen, 0, 1, 2, 3);
        LockScreenTestSupport.idle(0);
        assertTrue(unlocked());
        assertEquals("com.android.mms", LockScreenTestSupport.onlyStartedElsewhere().getComponent().getPackageName());
    }

    @Test
    public void swipeRightOnACallWithoutPasswordUnlocksAndDialsTheNumber() {
        install("com.android.phone");
        lock(0, 0);
        // No password is set, and the message text 5551234 becomes the tel: number of the dial
        // intent.
        message("com.android.phone", "phone", "Missed call", "5551234");

        // The right swipe alone unlocks and starts exactly one activity, the dial intent.
        swipeFirstRow(0.8f * list.getWidth());
        assertTrue(unlocked());
        Intent dial = LockScreenTestSupport.onlyStartedElsewhere();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
    }
}
