/*
 * Robolectric tests of what the lock screen shows besides unlocking: the plugins' clock, date,
 * greeting and battery, the text plugin, the camera shortcut with and without a password, the
 * wallpaper and its blur, and the wallpaper shuffle. Each test resets through LockersTest's setUp
 * and the battery settings singleton, then locks with a style pair and draws frames so that
 * scrolls and animations advance. Images loaded on other threads, or over HTTP from a local
 * WallpaperServer, are awaited by waitFor, which sleeps and draws in turns. Two tests run in
 * native graphics mode so that bitmap pixels can be read back.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.BatterySettings;
import com.bribetix.scene.frame.slide.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import wallpaperserver.WallpaperServer;

import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.app;
import static com.bribetix.scene.frame.patternphoto.lockscreen2.LockersTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen's clock, date and battery plugins, camera shortcut, wallpaper, blur and shuffle. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenExtrasTest {

    /**
     * Holds the shuffle test's images and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by lock and used by every helper below.
     */
    private LockScreen screen;

    @Before
    public void setUp() throws Exception {
        new LockersTest().setUp();
        // BatterySettings keeps an instance too, and resetSingletons does not clear it.
        ReflectionHelpers.setStaticField(BatterySettings.class, "instance", null);
        // Makes the overlay permission read as granted for the code under test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void lock(int style, int passwordStyle) {
        screen = LockScreenTestSupport.lock(style, passwordStyle);
        // Draws 100 ms of frames so the newly shown lock is laid out and drawn before the test
        // looks at it.
        frames(100);
    }

    private void frames(int millis) {
        LockScreenTestSupport.frames(screen, millis);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void touch(int action, float x, float y, long down) {
        LockScreenTestSupport.touch(screen, action, x, y, down);
    }

    /**
     * Drags from the view's centre by dy in ten 40 ms steps, then draws 700 ms of frames; with dy
     * 0 the support swipe skips its moves, so this becomes a tap.
     */
    private void drag(View view, float dy) {
        LockScreenTestSupport.swipe(screen, view, 0, dy, 40);
        frames(700);
    }

    private boolean unlocked() {
        // Unlocked means the manager holds no lock view.
        return LockerApplication.lockerManager.getLockView() == null;
    }

    @Test
    public void clockShowsTheTimeInTheChosenFontAndColourTheDateAndTheBattery() {
        store.putInt("PLUGIN_CALENDAR_COLOR", 0xFFFF8800);
        store.putInt("PLUGIN_CALENDAR_FONT", 2);
        // The pattern follows the 24-hour setting; the time is read before and after locking, so a
        // minute that turns during the lock still matches.
        String clock = DateFormat.is24HourFormat(app) ? "kk:mm" : "h:mm";
        String before = DateFormat.format(clock, System.currentTimeMillis()).toString();
        lock(0, 0);
        String after = DateFormat.format(clock, System.currentTimeMillis()).toString();

        TextView time = screen.findViewById(R.id.timeDisplayForeground);
        String shown = time.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        assertEquals(0xFFFF8800, time.getCurrentTextColor());
        // The regex drops any path in front of the family name, so only the font file name is
        // compared.
        assertEquals("font2.otf", shadowOf(time.getTypeface()).getFontDescription().getFamilyName().replaceAll(".*/", ""));
        assertEquals(DateUtils.formatDateTime(app, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR), text(R.id.plugin_calendar_date));
        assertEquals(0xFFFF8800, ((TextView) screen.findViewById(R.id.plugin_calendar_date)).getCurrentTextColor());

        // Level 57 of scale 100 while charging should show "57%" and the charging mark.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        LockScreenTestSupport.idle(0);
        assertEquals("57%", text(R.id.battery_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.battery_charg_stat).getVisibility());

        // The clock's greeting shows below the date for 5 s.
        app.sendBroadcast(new Intent("update_time").putExtra("update_time", R.string.good_morning));
        LockScreenTestSupport.idle(0);
        assertEquals(app.getString(R.string.good_morning), text(R.id.plugin_hello_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.plugin_hello_text).getVisibility());
        // After 5000 ms the greeting is GONE.
        LockScreenTestSupport.idle(5000);
        assertEquals(View.GONE, screen.findViewById(R.id.plugin_hello_text).getVisibility());
    }

    @Test
    public void withoutTheCalendarTheTextPluginShowsItsText() {
        // With the calendar plugin off, its time view is absent and the text plugin shows its
        // default string in the stored colour.
        store.putBoolean("PLUGIN_CALENDAR", false);
        store.putInt("PLUGIN_ONLY_TEXT_COLOR", 0xFF00AAFF);
        lock(0, 0);
        assertEquals(null, screen.findViewById(R.id.plugin_calendar_time));
        assertEquals(app.getString(R.string.plugin_only_text), text(R.id.plugin_only_text));
        assertEquals(0xFF00AAFF, ((TextView) screen.findViewById(R.id.plugin_only_text)).getCurrentTextColor());
    }

    @Test
    public void cameraTapWithoutPasswordOpensTheCameraThenUnlocks() {
        lock(0, 0);
        // No camera app runs over the lock here, so the shortcut cannot be dragged and is tapped.
        drag(screen.findViewById(R.id.shortcut_camera), 0);
        // Exactly one activity is started for another package: the still-image camera.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, LockScreenTestSupport.onlyStartedElsewhere().getAction());
        // The unlock comes after the camera start, within 500 ms.
        LockScreenTestSupport.idle(500);
        assertTrue(unlocked());
    }

    @Test
    public void cameraDragWithPasswordAsksForItThenOpensTheCamera() {
        // A secure camera registered for the secure still-image action, so that a camera can run
        // over the lock and the shortcut can be dragged.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.SecureCamera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera,
                new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE));
        new PasswordHelper(app).saveNumberPassword("1234", 0);
        lock(2, 1);

        // A drag up by half the screen with a number password starts nothing and keeps the lock,
        // and the workspace goes to its first page, the keypad.
        drag(screen.findViewById(R.id.camera_drag_header), -screen.getHeight() / 2f);
        assertFalse(unlocked());
        assertTrue(LockScreenTestSupport.startedElsewhere().isEmpty());
        assertEquals(0, screen.findViewById(R.id.workspace).getScrollX());

        // Only after the keypad entry for the saved password does the lock go and the camera
        // start.
        LockersTest.typeOnKeypad(screen, 0, 1, 2, 3);
        LockScreenTestSupport.idle(0);
        assertTrue(unlocked());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, LockScreenTestSupport.onlyStartedElsewhere().getAction());
    }

    private static int centre(ImageView view) {
        // The view's drawable must be a BitmapDrawable; its centre pixel is read.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The wallpaper is stored as JPEG, which shifts colours a little. */
    private static void assertRed(int colour) {
        // Red must be above 240, and green and blue below 16.
        assertTrue(Integer.toHexString(colour), Color.red(colour) > 240 && Color.green(colour) < 16 && Color.blue(colour) < 16);
    }

    /** Idles the main looper while the loader threads and the local server work. */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of a 10 ms sleep plus 16 ms of frames, so at least 15 s of real time
        // pass before the final check fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            frames(16);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperShowsWithItsBlurWhichFollowsTheScrollAndMessages() throws Exception {
        // A red 90 by 160 bitmap, saved as the wallpaper before locking.
        Bitmap red = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageUtils.saveBitmap(ImageUtils.getWallpaperPath(app), red);
        lock(0, 0);
        ImageView background = screen.findViewById(R.id.background_bg);
        ImageView blur = screen.findViewById(R.id.background_blur);
        assertRed(centre(background));
        // The blur arrives after the background, so it is awaited.
        waitFor(() -> blur.getDrawable() != null);
        assertRed(centre(blur));
        assertEquals(0f, blur.getAlpha(), 0f);

        // Half way to the locker screen the blur is half shown.
        int y = screen.getHeight() * 6 / 10;
        long down = SystemClock.uptimeMillis();
        // DOWN at x 20, a small move to 40, then to 20 plus half the width: a drag of half the
        // width, which puts the blur alpha at 0.5 within 0.1.
        touch(MotionEvent.ACTION_DOWN, 20, y, down);
        touch(MotionEvent.ACTION_MOVE, 40, y, down);
        touch(MotionEvent.ACTION_MOVE, 20 + screen.getWidth() / 2f, y, down);
        assertEquals(0.5f, blur.getAlpha(), 0.1f);
        // UP back at x 20; after 800 ms of frames the workspace is back on the slide screen and
        // the alpha is near 0.
        touch(MotionEvent.ACTION_UP, 20, y, down);
        frames(800);
        assertEquals(0f, blur.getAlpha(), 0.05f);

        // A message brings the blur in fully behind the list.
        app.sendBroadcast(new Intent(Constants.ACTION_SHOW_APP_MESSAGE_SLIDE).putExtra("EXTRA_PKGNAME", "com.android.mms")
                .putExtra("EXTRA_PKGNAME_ID", "mms").putExtra("EXTRA_TITLE", "Ann").putExtra("EXTRA_CONTENT_TEXT", "Hello"));
        frames(600);
        assertEquals(1f, blur.getAlpha(), 0f);
    }

    /** The shuffle panel as the tools' shuffle button opens it, its spin begun. */
    private ShuffleWallpaperLayout openShuffle() {
        // Extra 0 opens the panel; the manager's shuffleLayout is then read by reflection.
        app.sendBroadcast(new Intent(Constants.ACTION_SHUFFLE_WALLPAPER_SLIDE).putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 0));
        frames(100);
        return ReflectionHelpers.getField(LockerApplication.lockerManager, "shuffleLayout");
    }

    @Test
    public void aShuffleTappedAwayEndsOnceAndOneUnlockedAwayStopsSpinning() {
        lock(0, 0);
        // Frames come only as the clock moves, so the spin does not run on to the wallpaper request.
        ShadowChoreographer.setPaused(true);
        ShuffleWallpaperLayout shuffle = openShuffle();
        // Cleared so that only the broadcasts sent after the tap are counted.
        shadowOf(app).clearBroadcastIntents();
        shuffle.findViewById(R.id.load_blur_image).performClick();
        // The wallpaper list's request fails after the tap.
        shuffle.onRequestFailed();
        frames(2000);
        // Counts broadcasts with shuffle extra 1; the tap and the failed request together must
        // send exactly one.
        int resets = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            resets += intent.getIntExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", -1) == 1 ? 1 : 0;
        }
        assertEquals(1, resets);

        shuffle = openShuffle();
        // Unlocking while the panel is open must stop its animator set.
        app.sendBroadcast(new Intent(Constants.ACTION_UNLOCK_SLIDE));
        LockScreenTestSupport.idle(100);
        assertTrue(unlocked());
        assertFalse(ReflectionHelpers.<Animator>getField(shuffle, "animatorSet").isRunning());
        // Locked again, the shuffle opens again.
        LockScreenTestSupport.screen(false);
        assertTrue(openShuffle().isAttachedToWindow());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shuffleShowsTheNextOnlineWallpaperAndDownloadsIt() throws Exception {
        // Two solid 60 by 100 PNGs, blue then green, served from the temporary folder.
        File images = folder.newFolder("images");
        int[] colours = {0xFF0000FF, 0xFF00FF00};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage image = new BufferedImage(60, 100, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 60; x++) for (int y = 0; y < 100; y++) image.setRGB(x, y, colours[i]);
            ImageIO.write(image, "png", new File(images, "w" + i + ".png"));
        }
        // Started with port 0; the port the lock uses is read back from the server's address.
        HttpServer server = WallpaperServer.start(images, 0);
        try {
            store.putString("WALLPAPER_SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // A static field, which outlives each test's application, so it is cleared before
            // locking.
            LockerApplication.shuffleWallpapers = null;
            lock(0, 0);
            ImageView background = screen.findViewById(R.id.background_bg);
            for (int i = 0; i < colours.length; i++) {
                // Tapping the tools header starts a shuffle: the shuffle button is GONE, and the
                // result layout shows once the image has loaded.
                drag(screen.findViewById(R.id.tools_drag_header), 0);
                assertEquals(View.GONE, screen.findViewById(R.id.shuffle_wallpaper).getVisibility());
                waitFor(() -> screen.findViewById(R.id.result_layout) != null
                        && screen.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
                // Round i shows image i: blue first, then green.
                assertEquals(colours[i], centre(background));

                screen.findViewById(R.id.download).performClick();
                final int done = i + 1;
                // RECORDS grows by one file name per download, in order, so round i waits for i +
                // 1 entries.
                waitFor(() -> WallpaperServer.RECORDS.size() == done);
                assertEquals("w" + i + ".png", WallpaperServer.RECORDS.get(i));
                // After the download, the result layout is removed, the shuffle button comes back,
                // and the downloaded flag is set.
                assertEquals(null, screen.findViewById(R.id.result_layout));
                assertEquals(View.VISIBLE, screen.findViewById(R.id.shuffle_wallpaper).getVisibility());
                assertTrue(new SettingsStore(app).getBoolean("SHUFFLE_WALLPAPER_DOWNLOADED", false));
            }
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
