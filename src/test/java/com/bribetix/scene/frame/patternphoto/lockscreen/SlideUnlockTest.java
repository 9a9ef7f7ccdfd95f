/*
 * Robolectric tests of the lock's slide screen: with no password, sliding right unlocks and
 * records DIGITAL_UNLOCK; with a number password, the workspace stops on its first page and the
 * lock stays; three lock styles each put their own layout as the workspace's second child; and the
 * unlock sound follows UNLOCK_RING. Each test starts from reset singletons and a service started
 * fresh in setUp, so the manager and its sound pool belong to the current application. The tests
 * then drive the lock through screen broadcasts, touch events sent to the LockScreen, and the
 * unlock-slide broadcast.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen2.HorizontalWorkspace;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockScreen;
import com.bribetix.scene.frame.patternphoto.lockscreen2.SlidingMyLoverCellLayout;
import com.bribetix.scene.frame.patternphoto.lockscreen2.SlidingMyNameCellLayout;
import com.bribetix.scene.frame.patternphoto.lockscreen2.SlidingPuzzleCellLayout;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideUnlockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager startService returned; unlockSoundFollowsTheSetting reads its soundPool field by
     * reflection.
     */
    private LockScreenManager manager;

    @Before
    public void setUp() throws Exception {
        // Must come before startService, or the service would build on singletons that still hold
        // an earlier test's application.
        resetSingletons();
        manager = startService();
    }

    @Test
    public void slidingToTheLockerScreenWithoutPasswordUnlocks() throws Exception {
        // Screen off shows the lock; screen on follows, as when the phone is woken before the
        // slide.
        screen(false);
        screen(true);
        slideRight(shownLockScreens().get(0));

        assertTrue(shownLockScreens().isEmpty());
        // Read with default false, so true shows that the slide path wrote it.
        assertTrue(new PreferenceStore(app).getBoolean("DIGITAL_UNLOCK", false));
    }

    @Test
    public void slidingWithANumberPasswordShowsTheKeypadInsteadOfUnlocking() {
        // A number password with UNLOCK_STYLE 2 and password style 1, the pair the support class's
        // lock stores; the service from setUp is already running, so screen(false) alone shows a
        // lock built from them.
        new PasswordHelper(app).saveNumberPassword("1234", 0);
        PreferenceStore store = new PreferenceStore(app);
        store.putInt("UNLOCK_STYLE", 2);
        store.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
        screen(false);
        LockScreen lockScreen = shownLockScreens().get(0);
        HorizontalWorkspace workspace = lockScreen.findViewById(R.id.workspace);
        slideRight(lockScreen);

        assertEquals(1, shownLockScreens().size());
        // The slide screen is the workspace's second child, so a scroll of 0 means the workspace
        // came to rest on its first page, the keypad.
        assertEquals(0, workspace.getScrollX());
        assertFalse(store.getBoolean("DIGITAL_UNLOCK", false));
    }

    @Test
    public void myNameMyLoverAndPuzzleStylesHaveTheirOwnSlideScreens() {
        // Styles and the class expected as child 1 of the workspace are paired by index.
        int[] styles = {6, 7, 9};
        Class<?>[] slideScreens = {SlidingMyNameCellLayout.class, SlidingMyLoverCellLayout.class, SlidingPuzzleCellLayout.class};
        for (int i = 0; i < styles.length; i++) {
            new PreferenceStore(app).putInt("UNLOCK_STYLE", styles[i]);
            screen(false);
            HorizontalWorkspace workspace = shownLockScreens().get(0).findViewById(R.id.workspace);
            assertEquals(slideScreens[i], workspace.getChildAt(1).getClass());
            // Removes this lock before the next style is stored, so get(0) in the next round is
            // the newly built lock.
            app.sendBroadcast(new Intent(Constants.ACTION_UNLOCK_SLIDE));
            idle(100);
        }
    }

    @Test
    public void unlockSoundFollowsTheSetting() throws Exception {
        // Its shadow counts playbacks per raw resource.
        ShadowSoundPool pool = shadowOf(ReflectionHelpers.<SoundPool>getField(manager, "soundPool"));
        List<MediaPlayer> rings = new ArrayList<>();
        // Collects every MediaPlayer created from here on, so ringtone playback can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> rings.add(player));
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        // The shadow player needs media info for a data source before that source is set; 60000 is
        // its duration in ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SettingsStore prefs = new SettingsStore(app);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // The string "1" plays the bundled unlocker sound once.
        prefs.putString("UNLOCK_RING", "1");
        lockAndUnlock();
        assertEquals(1, pool.getResourcePlaybacks(R.raw.unlocker).size());

        // the sound choice dialog stores "1" as an int
        prefs.putInt("UNLOCK_RING", 1);
        lockAndUnlock();
        assertEquals(2, pool.getResourcePlaybacks(R.raw.unlocker).size());

        // no sound while music plays, nor with the setting "0"
        shadowOf(audio).setIsMusicActive(true);
        // No playback is expected while music plays; the flag is reset right away, so the next
        // unlock tests only the "0" setting.
        lockAndUnlock();
        shadowOf(audio).setIsMusicActive(false);
        prefs.putString("UNLOCK_RING", "0");
        lockAndUnlock();
        // Still 2, and no player was made: neither of the last two unlocks played anything.
        assertEquals(2, pool.getResourcePlaybacks(R.raw.unlocker).size());
        assertTrue(rings.isEmpty());

        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // With setting "2" and SYSTEM_RING_DEFAULT 7, the player must use the internal audio URI
        // with the same id, as the data source check below shows.
        prefs.putString("UNLOCK_RING", "2");
        prefs.putInt("SYSTEM_RING_DEFAULT", 7);
        lockAndUnlock();
        assertEquals(2, pool.getResourcePlaybacks(R.raw.unlocker).size());
        assertEquals(1, rings.size());
        assertEquals(DataSource.toDataSource(app, ring), shadowOf(rings.get(0)).getDataSource());
        // Still playing after lockAndUnlock's 100 ms idle, though the lock screen is gone.
        assertTrue(rings.get(0).isPlaying());
    }

    /** Slides a finger from near the left edge right over the slide screen and lets the scroll end. */
    private static void slideRight(LockScreen lockScreen) {
        // All events share one down time, and their event times are offsets from it: 0 to 450 ms
        // in 50 ms steps, from 0.1 to 0.9 of the width, without moving the clock.
        long down = SystemClock.uptimeMillis();
        touch(lockScreen, down, 0, MotionEvent.ACTION_DOWN, 0.1f);
        for (int i = 1; i <= 8; i++) {
            touch(lockScreen, down, i * 50, MotionEvent.ACTION_MOVE, 0.1f + i * 0.1f);
        }
        touch(lockScreen, down, 450, MotionEvent.ACTION_UP, 0.9f);
        // Draws 1000 ms of frames so the workspace's scroll settles before the assertions.
        frames(lockScreen, 1000);
    }

    /** A finger at 6/10 of the height, between the plugins and the shortcuts. */
    private static void touch(LockScreen lockScreen, long down, long at, int action, float x) {
        // x is a fraction of the width and y stays at 0.6 of the height; on a 480-pixel-wide
        // screen, the first event lands at x 48.
        lockScreen.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action,
                lockScreen.getWidth() * x, lockScreen.getHeight() * 6 / 10f, 0));
    }

    private void lockAndUnlock() {
        // Each call is one full lock and unlock, so every sound count above goes up by at most one
        // per call.
        screen(false);
        assertFalse(shownLockScreens().isEmpty());
        app.sendBroadcast(new Intent(Constants.ACTION_UNLOCK_SLIDE));
        idle(100);
        assertTrue(shownLockScreens().isEmpty());
    }
}
