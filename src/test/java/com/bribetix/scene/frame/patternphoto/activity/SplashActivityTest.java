/*
 * Checks how the splash screen handles first starts, driven through Robolectric with the shared
 * `idle` helper moving time forward between steps. A first start records the install, prepares the
 * pattern dot images and closes itself. The next start prepares the default wallpaper. After the
 * stored preferences are cleared, a start from a theme with a notification screen number forwards
 * that number. A plain start after it forwards none and keeps the theme's wallpaper.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartsRecordTheInstallThenPrepareTheDefaultWallpaper() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(app);

        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The install record and both dot files are checked right after `idle(0)`, before any
        // later time passes. So they must be written during setup or by work queued at once, not
        // by anything delayed.
        idle(0);
        assertEquals(FeatureSupport.getVersionCode(app), store.getInt("VERSION_CODE", -1));
        assertTrue(store.getLong("UPDATE_TIME", 0) > 0);
        assertFalse(store.getBoolean("SECOND_INSTALL", true));
        // Both dot image paths must already exist as regular files after the first start, not as
        // folders.
        assertTrue(new File(ImageUtils.getPointNormalPath(app)).isFile());
        assertTrue(new File(ImageUtils.getPointPressedPath(app)).isFile());
        idle(1000);
        assertTrue(first.isFinishing());

        // Only the second start is expected to write the default wallpaper file and its
        // preference, so this check depends on running after the first start.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        assertTrue(new File(ImageUtils.getWallpaperPath(app)).isFile());
        assertEquals("file:///android_asset/wallpaper/default_wallpaper2.jpg", store.getString("DEFAULT_WALLPAPER_PREF", ""));

        // A fresh install first started by a theme (its wallpaper: ptnormal, 48 px) and a
        // notification for screen 3: the next plain start keeps that wallpaper and asks for no screen.
        app.getSharedPreferences("locker_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // The wallpaper name "ptnormal" matches the dot image written on the first start. That
        // image's width of 48 px is what the last assertion reads back from the wallpaper file.
        Intent theme = new Intent().putExtra("EXTRA_INTENT_FROM", "theme").putExtra("PACKAGE_NAME", app.getPackageName())
                .putExtra("BACKGROUND_BITMAP_PATH", "ptnormal").putExtra(Constants.EXTRA_NOTIFICATION_FROM_SLIDE, "slide")
                .putExtra(Constants.EXTRA_NOTIFICATION_SLIDE, 3);
        SplashActivity fromTheme = Robolectric.buildActivity(SplashActivity.class, theme).setup().get();
        idle(1000);
        // The theme start must pass screen 3 on to the activity it starts next.
        assertEquals(3, shadowOf(fromTheme).getNextStartedActivity().getIntExtra(Constants.EXTRA_NOTIFICATION_SLIDE, -1));
        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        // A missing extra would give -1 here, so the plain start must pass 0 explicitly rather
        // than leave it out.
        assertEquals(0, shadowOf(plain).getNextStartedActivity().getIntExtra(Constants.EXTRA_NOTIFICATION_SLIDE, -1));
        assertEquals(48, BitmapFactory.decodeFile(ImageUtils.getWallpaperPath(app)).getWidth());
    }
}
