/*
 * Exercises the settings screens, the keys they write to the shared settings store, and how the
 * lock screen service reacts. Helpers open a screen by clicking a view and building the activity
 * its intent names. serviceShowsIcon runs the lock screen service with the intent the settings
 * started, so the status-bar switch is judged by what the service does. Two guide tests override
 * the system's version-name property, and the @After method resets it. SoundsProvider serves one
 * notification sound so the ringtone list has something to offer.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockScreen;
import com.bribetix.scene.frame.patternphoto.service.LockScreenService;
import com.bribetix.scene.frame.slide.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test checks the keys the screens write through this store.
     */
    private final SettingsStore store = new SettingsStore(app);

    @After
    public void notMiui() {
        // Resets the version-name property so the guide tests' values don't reach other tests.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the view and builds the screen of this type that it started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = next(from);
        // Fails if the click started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SettingsFragment settings() {
        return Robolectric.buildActivity(SettingsFragment.class).setup().get();
    }

    @Test
    public void lockerOffFromHomeSettingsStopsTheLockScreenAndHideStatusBarShowsItFullScreen() throws Exception {
        // The lock screen support keeps static state, so this test starts from a clean state.
        LockScreenTestSupport.resetSingletons();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        // Drops the intents home started during setup, so the next one read is the settings
        // screen.
        shadowOf(app).clearNextStartedActivities();
        SettingsFragment settings = open(home, R.id.menu_setting, SettingsFragment.class);
        settings.findViewById(R.id.active_locker).performClick();
        assertFalse(store.getBoolean("active_locker_preference", true));
        assertEquals(settings.getString(R.string.close_locker), ShadowToast.getTextOfLatestToast());
        // Turning the locker off restarts the lock screen service so that it drops the lock.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        LockScreenTestSupport.startService();
        LockScreenTestSupport.screen(false);
        // With the locker off, screen-off shows no lock screen.
        assertTrue(LockScreenTestSupport.shownLockScreens().isEmpty());

        settings.findViewById(R.id.hide_status_bar).performClick();
        assertTrue(store.getBoolean("HIDE_STATUS_BAR", false));
        // The locker is turned back on after hide-status-bar is set, so the next screen cycle uses
        // both settings.
        settings.findViewById(R.id.active_locker).performClick();
        LockScreenTestSupport.screen(true);
        LockScreenTestSupport.screen(false);
        List<LockScreen> shown = LockScreenTestSupport.shownLockScreens();
        assertEquals(1, shown.size());
        // With the status bar hidden, the lock screen sits in a system-error window, which draws
        // above the status bar.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                ((WindowManager.LayoutParams) shown.get(0).getLayoutParams()).type);

        // The backup-on-start switch stores the key the lock screen reads.
        settings.findViewById(R.id.auto_start_diy).performClick();
        // The switch asks for a result first; only the OK result stores the key.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(store.getBoolean("AUTO_START_DIY", false));
        assertTrue(settings.findViewById(R.id.download).getWidth() > 0);
    }

    /** Starts the service as the settings asked and tells whether it shows the status-bar icon. */
    private boolean serviceShowsIcon() {
        // Reads the next service intent the settings started, so each call must follow a change
        // that restarts the service.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), intent.getComponent().getClassName());
        LockScreenService service = Robolectric.buildService(LockScreenService.class, intent).get();
        service.onStartCommand(intent, 0, 1);
        // True only if the service posted a foreground notification and hasn't left the
        // foreground.
        return shadowOf(service).getLastForegroundNotification() != null && !shadowOf(service).isForegroundStopped();
    }

    @Test
    public void statusBarIconGoesOffOnlyWhenTheDialogIsNotAnsweredKeep() {
        SettingsFragment settings = settings();
        View icon = settings.findViewById(R.id.show_icon);
        // Turning the icon off first asks in a dialog.
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The enable button keeps the icon: the switch stays on, the key is true and the dialog
        // closes.
        dialog.findViewById(R.id.enbale).performClick();
        assertTrue(settings.showIconSwitch.isChecked());
        assertTrue(store.getBoolean("STATUS_BAR_NOTIFY", false));
        assertFalse(dialog.isShowing());
        assertTrue(serviceShowsIcon());

        icon.performClick();
        // Cancel turns the icon off; the key becomes false and the service no longer stays in the
        // foreground.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        idle(0);
        assertFalse(store.getBoolean("STATUS_BAR_NOTIFY", true));
        assertFalse(serviceShowsIcon());
        // Turning it back on needs no dialog.
        icon.performClick();
        assertTrue(store.getBoolean("STATUS_BAR_NOTIFY", false));
        assertTrue(serviceShowsIcon());
    }

    @Test
    public void notificationPreviewStaysOffWithoutAccessAndOffersTheCompanionApp() {
        store.putBoolean("NOTIFICATION_PREVIEW", true);
        SettingsFragment settings = settings();
        // Without listener access, the stored true is reset when the screen opens.
        assertFalse(store.getBoolean("NOTIFICATION_PREVIEW", true));
        View preview = settings.findViewById(R.id.enable_notification_preview);
        preview.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's apply button closes it and starts an intent whose data names the companion
        // package, while the switch stays off.
        dialog.findViewById(R.id.button_apply).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(settings.notificationPreviewSwitch.isChecked());
        assertTrue(next(settings).getData().toString().contains("com.ztapps.bribetix"));

        // With listener access granted the stored choice stands.
        store.putBoolean("NOTIFICATION_PREVIEW", true);
        // Listing this app's package among the enabled listeners grants the access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
        settings = settings();
        assertTrue(settings.notificationPreviewSwitch.isChecked());

        // Access granted while the companion app is installed: the result turns the preview on.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.ztapps.bribetix";
        shadowOf(app.getPackageManager()).installPackage(companion);
        store.putBoolean("NOTIFICATION_PREVIEW", false);
        settings = settings();
        // Request code 33 with OK, while the companion is installed, turns the switch on and
        // stores it.
        settings.onActivityResult(33, Activity.RESULT_OK, null);
        assertTrue(settings.notificationPreviewSwitch.isChecked());
        assertTrue(store.getBoolean("NOTIFICATION_PREVIEW", false));
    }

    @Test
    public void personalSettingsStoreVibrateAndUnlockSound() {
        PersonSettingsFragment person = open(settings(), R.id.person_settings, PersonSettingsFragment.class);
        person.findViewById(R.id.vibrate_feedback).performClick();
        assertTrue(store.getBoolean("VIBRATE_FEEDBACK", false));

        View row = person.findViewById(R.id.show_sound_layout);
        TextView summary = person.findViewById(R.id.show_sound_summary);
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the default sound. The key stores "1", and the summary text is stored as well.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("1", store.getString("UNLOCK_RING", ""));
        assertEquals(person.getString(R.string.show_sound_default_summary_default), summary.getText().toString());
        assertEquals(summary.getText().toString(), store.getString("SYSTEM_RING_DEFAULT_SUMMARY", ""));

        row.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens checked on the stored choice.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("0", store.getString("UNLOCK_RING", ""));
        assertEquals(person.getString(R.string.show_sound_default_summary_none), summary.getText().toString());

        // A notification sound on the device: the list offers the ringtone picker third.
        ShadowContentResolver.registerProviderInternal("media", new SoundsProvider());
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, chime.toString());
        // Gives the media player info for the chime so it can be prepared for a preview.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, chime), new ShadowMediaPlayer.MediaInfo());
        row.performClick();
        // With a notification sound set, the third item opens the ringtone list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        AlertDialog ringtones = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(ringtones).clickOnItem(0);
        ringtones.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("2", store.getString("UNLOCK_RING", ""));
        // The chosen ringtone's id, 7 from the provider row, is stored, and its title becomes the
        // summary.
        assertEquals(7, store.getInt("SYSTEM_RING_DEFAULT", 0));
        assertEquals("Chime", summary.getText().toString());
    }

    /** The media store: one internal notification sound, "Chime", id 7. */
    static class SoundsProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are id, title, base uri and title key, the ones the ringtone list reads.
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "title", "uri", "title_key"});
            // Only queries on an internal-storage path get the row; any other query gets an empty
            // cursor.
            if (uri.getPath().contains("internal")) {
                rows.addRow(new Object[]{7, "Chime", "content://media/internal/audio/media", "chime"});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations change nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void widgetSettingsStoreTheRightScreenSwitch() {
        open(settings(), R.id.widget_settings, WidgetSettingsFragment.class).findViewById(R.id.show_right_screen).performClick();
        // One tap turns the right-screen switch off from its default.
        assertFalse(store.getBoolean("RIGHT_SCREEN_PREFERENCE", true));
    }

    @Test
    public void miuiGuideOpensEachSystemPageAndItsNotice() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        SettingsFragment settings = settings();
        // With the version name V8, the plain locker switch is hidden and the guide row handles
        // activation.
        assertEquals(View.GONE, settings.findViewById(R.id.active_locker_layout).getVisibility());
        settings.findViewById(R.id.active_miui_layout).performClick();
        Intent intent = next(settings);
        // The guide is started with SHOW_TITLE false.
        assertFalse(intent.getBooleanExtra("SHOW_TITLE", true));

        SetMIUIActivity guide = Robolectric.buildActivity(SetMIUIActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.notice_title).getVisibility());
        View popup = guide.findViewById(R.id.show_popup_windows);
        assertEquals(View.VISIBLE, popup.getVisibility());
        popup.performClick();
        // The popup row starts two screens, the notice and the permission editor; the first intent
        // read here is the notice.
        Intent notice = next(guide);
        assertEquals("miui.intent.action.APP_PERM_EDITOR", next(guide).getAction());
        assertEquals("SHOW_POPUP_WINDOWS", notice.getStringExtra("EXTRA_NOTICE_KEY"));
        NoticeActivity shown = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.open_popup).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.close_system_lock).getVisibility());
        shown.findViewById(R.id.button_know).performClick();
        assertTrue(shown.isFinishing());
        // Once overlays are allowed, the notice's result hides the popup row.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(guide).receiveResult(notice, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, popup.getVisibility());

        guide.findViewById(R.id.skip_screen_lock).performClick();
        notice = next(guide);
        // Skip-screen-lock starts a notice and the security settings page.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, next(guide).getAction());
        assertEquals("SKIP_SCREEN_LOCK", notice.getStringExtra("EXTRA_NOTICE_KEY"));
        shadowOf(guide).receiveResult(notice, Activity.RESULT_CANCELED, null);
        // The result of this last step finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void miuiV7GuideOpensThePermissionEditorThenCloses() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V7");
        SetMIUIActivity guide = Robolectric.buildActivity(SetMIUIActivity.class).setup().get();
        // On V7 the guide shows the fail title and hides the skip row.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.fail_title).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.skip_screen_lock).getVisibility());
        guide.findViewById(R.id.show_popup_windows).performClick();
        Intent notice = next(guide);
        // The popup row opens the security-center package instead of the permission-editor action.
        assertEquals("com.miui.securitycenter", next(guide).getComponent().getPackageName());
        NoticeActivity shown = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get();
        // The notice also shows the section for the older versions.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.open_popup_v6v7).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.open_popup).getVisibility());
        shadowOf(guide).receiveResult(notice, Activity.RESULT_CANCELED, null);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cleanerNoticeShowsTheChosenSection() {
        // EXTRA_CLEAN picks which cleaner's section the notice shows; the other section is hidden.
        Intent intent = new Intent(app, CleanNoticeActivity.class).putExtra("EXTRA_CLEAN", "EXTRA_QIHU_CLEAN");
        CleanNoticeActivity notice = Robolectric.buildActivity(CleanNoticeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.qihu_clean).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.cm_clean).getVisibility());
        notice.findViewById(R.id.button_know).performClick();
        assertTrue(notice.isFinishing());
    }
}
