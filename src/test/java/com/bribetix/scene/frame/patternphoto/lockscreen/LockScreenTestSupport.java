package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.BannerAdHolder;
import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.CameraShortcut;
import com.bribetix.scene.frame.patternphoto.ads.CallStateWatcher;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockScreen;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.receiver.DateChangeObservable;
import com.bribetix.scene.frame.patternphoto.receiver.CallStateObservable;
import com.bribetix.scene.frame.patternphoto.receiver.ScreenObserver;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryObservable;
import com.bribetix.scene.frame.patternphoto.service.LockScreenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lock-screen test steps: a fresh manager per test (the app's singletons outlive Robolectric's
 * application), the service started as the home screen starts it, screen broadcasts, and the
 * lock screens WindowManager holds.
 */
public final class LockScreenTestSupport {

    private LockScreenTestSupport() {
    }

    /** Drops the singletons the lock screen builds on, which hold the previous test's application. */
    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{LockScreenManager.class, ScreenObserver.class,
                CallStateObservable.class, BatteryObservable.class, DateChangeObservable.class,
                CallStateWatcher.class, CameraShortcut.class, BannerAdHolder.class, LockStyleConfig.class, BitmapFitter.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LockerApplication.lockerManager = null;
    }

    /** Starts LockScreenService as the home screen does and returns the manager it runs. */
    public static LockScreenManager startService() {
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        idle(0);
        return LockerApplication.lockerManager;
    }

    public static void screen(boolean on) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        idle(200);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the view frame by frame for the given time, as the display would, so its scrolls run. */
    public static void frames(View view, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            idle(16);
            view.draw(canvas);
        }
    }

    /** Stores the lock style and its password kind, turns the screen off, returns the lock screen. */
    public static LockScreen lock(int style, int passwordStyle) {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putInt("UNLOCK_STYLE", style);
        store.putInt("UNLOCK_PASSWORD_STYLE_PAST", passwordStyle);
        startService();
        screen(false);
        return LockerApplication.lockerManager.getLockView();
    }

    /** One touch event on the view, of a gesture that began at the time down. */
    public static void touch(View view, int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down on the view at x, y and lifted. */
    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
    }

    /** Taps cells of a keypad that keeps their top left corners in its Point[] field and their side in cellWidth. */
    public static void tapCells(View keypad, String pointsField, int... cells) {
        Point[] points = ReflectionHelpers.getField(keypad, pointsField);
        float cell = ReflectionHelpers.getField(keypad, "cellWidth");
        for (int i : cells) {
            tap(keypad, points[i].x + cell / 2, points[i].y + cell / 2);
        }
    }

    /** Puts a finger on the centre of the view, moves it by dx, dy in ten steps of the given time, lifts it. */
    public static void swipe(View root, View from, float dx, float dy, long step) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, x, y, down);
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            idle(step);
            touch(root, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, down);
        }
        touch(root, MotionEvent.ACTION_UP, x + dx, y + dy, down);
    }

    /** The activities started for other apps (the lock screen itself starts DismissActivity). */
    public static List<Intent> startedElsewhere() {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        List<Intent> found = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() == null || !own.equals(i.getComponent().getPackageName())) {
                found.add(i);
            }
        }
        return found;
    }

    /** The one activity started for another app. */
    public static Intent onlyStartedElsewhere() {
        List<Intent> found = startedElsewhere();
        assertEquals(1, found.size());
        return found.get(0);
    }

    public static List<LockScreen> shownLockScreens() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<LockScreen> shown = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof LockScreen) {
                shown.add((LockScreen) view);
            }
        }
        return shown;
    }
}
