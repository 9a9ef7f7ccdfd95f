/*
 * Drives each lock screen locker under Robolectric. A test stores a password through
 * PasswordHelper, locks with a style pair, and enters a wrong code: the entry must show and then
 * clear after idling. It then enters the right code and checks that the screen unlocks. setUp must
 * run first in each test, because it resets the shared singletons and fills the static app and
 * store fields that the helpers here and MessagesTest read. unlocked() needs both the unlock
 * broadcast and no lock screen still shown, so broadcasts left from an earlier unlock in the same
 * test have to be cleared.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.DisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.PictureDisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.tapCells;
import static com.bribetix.scene.frame.patternphoto.lockstyle.PasswordScreensTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each password kind, stored as its password screen stores it, shows its locker on the lock
 * screen; a wrong code is refused and cleared after its delay, the right one unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class LockersTest {

    /**
     * Static so that MessagesTest, which reuses this setUp, reads the same application through a
     * static import; each setUp reassigns it.
     */
    static Application app;
    static PreferenceStore store;

    @Before
    public void setUp() throws Exception {
        // Singletons keep state from one test to the next within the process; resetting them first
        // means each test reads only what it stores itself.
        LockScreenTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        store = new PreferenceStore(app);
        // Cleared by the home screen's first run.
        store.putBoolean("FRIST_PASSWORD_STYLE", false);
    }

    /** Stores the lock style, turns the screen off and returns the locker screen. */
    static LockBackupView lock(int style, int passwordStyle) {
        // The workspace's first child is taken as the locker screen; the cast fails at once if a
        // style pair puts another view there.
        ViewGroup workspace = LockScreenTestSupport.lock(style, passwordStyle).findViewById(R.id.workspace);
        return (LockBackupView) workspace.getChildAt(0);
    }

    static boolean unlocked() {
        // Any one unlock broadcast among all those sent sets the flag, and the |= keeps it set
        // while later intents are checked.
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= Constants.ACTION_UNLOCK_SLIDE.equals(intent.getAction());
        }
        // Both conditions are required: the broadcast alone would pass even if the lock screen
        // stayed on display.
        return sent && LockScreenTestSupport.shownLockScreens().isEmpty();
    }

    /** Taps keys 0-11 (three to a row, unitSize * 1.3 apart) of the number locker in the view. */
    static void typeOnKeypad(View locker, int... keys) {
        // Key i sits in column i % 3 and row i / 3 and is tapped at its centre; for example key 4
        // is column 1, row 1, tapped at (1.5 * slot, 1.5 * slot). The tests store 1234 and unlock
        // with keys 0, 1, 2, 3.
        float slot = ScreenConfig.getInstance().unitSize * 1.3f;
        for (int i : keys) {
            LockScreenTestSupport.tap(locker.findViewById(R.id.digit_locker), (i % 3 + 0.5f) * slot, (i / 3 + 0.5f) * slot);
        }
    }

    private static int filled(ViewGroup indicators) {
        int count = 0;
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // Each indicator child keeps a private hasPut flag, read by reflection; every set flag
            // counts as one entered digit, so a full four-digit entry gives 4 and a cleared one
            // gives 0.
            count += ReflectionHelpers.<Boolean>getField(indicators.getChildAt(i), "hasPut") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void numberLockerRefusesAWrongCodeThenUnlocksOnTheRightOne() {
        new PasswordHelper(app).saveNumberPassword("1234", 0);
        LockNumberCellLayout locker = (LockNumberCellLayout) lock(2, 1);
        // Four taps of key 0 differ from the stored 1234: all four dots fill, then 400 ms of
        // idling lets the locker clear them without unlocking.
        typeOnKeypad(locker, 0, 0, 0, 0);
        assertEquals(4, filled(locker.digitLayout));
        idle(400);
        assertEquals(0, filled(locker.digitLayout));
        assertFalse(unlocked());

        // idle(0) runs the posted work that completes the unlock after the fourth key.
        typeOnKeypad(locker, 0, 1, 2, 3);
        idle(0);
        assertTrue(unlocked());
    }

    @Test
    public void patternLockerRefusesAWrongPatternThenUnlocksOnTheStoredOne() {
        new PasswordHelper(app).savePattern(PasswordHelper.decodePattern("1235"));
        LockPatternCellLayout locker = (LockPatternCellLayout) lock(1, 2);
        View pad = locker.patternLocker;
        draw(pad, 0, 3, 6);
        // displayMode and cells are private pad fields read by reflection: Wrong straight after
        // the bad line, then after 900 ms back to Correct with no cells left.
        assertEquals(DisplayMode.Wrong, ReflectionHelpers.getField(pad, "displayMode"));
        idle(900);
        assertEquals(DisplayMode.Correct, ReflectionHelpers.getField(pad, "displayMode"));
        assertEquals(0, ReflectionHelpers.<java.util.List>getField(pad, "cells").size());
        assertFalse(unlocked());

        // The back button takes the user from the locker back to the slide screen.
        LockWorkspace workspace = (LockWorkspace) locker.getParent();
        // Selecting screen 0 first gives the back click a known start; after 1000 ms the scroll
        // must rest at exactly one workspace width.
        workspace.selectScreen(0);
        locker.findViewById(R.id.locker_back).performClick();
        idle(1000);
        workspace.computeScroll(); // as the next frame drawn would
        assertEquals(workspace.getWidth(), workspace.getScrollX());

        draw(pad, 0, 1, 2, 4);
        assertTrue(unlocked());
    }

    @Test
    public void pictureKeypadsOfEachStyleUnlockOnTheRightCode() {
        new PasswordHelper(app).saveNumberPassword("2580", 0);
        for (int style : new int[]{3, 5, 8}) {
            LockDLCPictureCellLayout locker = (LockDLCPictureCellLayout) lock(style, 1);
            View keypad = locker.findViewById(R.id.digit_locker);
            // Ending on cell 1 instead of cell 0 makes the entry differ from the stored 2580, so
            // the four dots fill and then clear after 400 ms.
            tapCells(keypad, "points", 2, 5, 8, 1);
            assertEquals(4, filled(locker.digitLayout));
            idle(400);
            assertEquals(0, filled(locker.digitLayout));

            tapCells(keypad, "points", 2, 5, 8, 0);
            idle(0);
            assertTrue("style " + style, unlocked());
            // Clears this style's unlock broadcast so that the next style's unlocked() needs a
            // broadcast of its own.
            shadowOf(app).clearBroadcastIntents();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureKeypadDrawsEveryKeyWhenADigitPictureCannotBeRead() throws Exception {
        new PasswordHelper(app).saveNumberPassword("2580", 0);
        // Puts bytes that are not an image where digit 2's picture of style 3 is read; the parent
        // folders may not exist yet in a fresh test.
        File broken = new File(ImageUtils.getStyleThreeMaskPath(app, "2"));
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a picture".getBytes());
        View keypad = lock(3, 1).findViewById(R.id.digit_locker);
        int[] drawn = {0};
        // The Canvas subclass only counts calls to the drawBitmap(Bitmap, Matrix, Paint) overload
        // instead of drawing.
        keypad.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn[0]++;
            }
        });
        assertEquals(11, drawn[0]);
    }

    @Test
    public void picturePatternLockerRefusesAWrongPatternThenUnlocksOnTheStoredOne() {
        // Stored from 7415; cells 6, 7, 8 do not match, while 6, 3, 0, 4 do.
        new PasswordHelper(app).savePattern(PasswordHelper.decodePattern("7415"));
        LockPPictureCellLayout locker = (LockPPictureCellLayout) lock(4, 2);
        View pad = locker.patternLocker;
        draw(pad, 6, 7, 8);
        assertEquals(PictureDisplayMode.Wrong, ReflectionHelpers.getField(pad, "displayMode"));
        idle(900);
        assertEquals(PictureDisplayMode.Correct, ReflectionHelpers.getField(pad, "displayMode"));
        assertFalse(unlocked());

        draw(pad, 6, 3, 0, 4);
        assertTrue(unlocked());
    }

    @Test
    public void gridPictureLockerRefusesAWrongCodeThenUnlocksOnTheRightOne() {
        new PasswordHelper(app).saveNumberPassword("9021", 0);
        LockGPictureCellLayout locker = (LockGPictureCellLayout) lock(11, 1);
        View grid = locker.findViewById(R.id.digit_locker);
        // Cells 0-8 are the digits 1-9, cell 10 is 0.
        tapCells(grid, "positions", 8, 10, 1, 1);
        // By that mapping cells 8, 10, 1, 1 enter 9022, one digit off the stored 9021, so the dots
        // fill and then clear after 400 ms.
        assertEquals(4, filled(locker.digitLayout));
        idle(400);
        assertEquals(0, filled(locker.digitLayout));
        assertFalse(unlocked());

        // Cells 8, 10, 1, 0 enter 9021, the stored code.
        tapCells(grid, "positions", 8, 10, 1, 0);
        idle(0);
        assertTrue(unlocked());
    }
}
