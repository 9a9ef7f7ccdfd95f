/*
 * Exercises the lock screen service and its manager through helpers from `LockScreenTestSupport`:
 * starting the service, screen on and off events, the shown lock windows and idling. It covers
 * starting from the home screen, one unlock receiver across restarts, showing and keeping the lock
 * window, giving way to a secure system lock and to a ringing call, and the receiver's broadcast
 * permission below API 33.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bribetix.scene.frame.patternphoto.activity.DismissActivity;
import com.bribetix.scene.frame.patternphoto.activity.MainActivity;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.service.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Singletons are reset before each test, so manager state does not carry over between
        // tests.
        resetSingletons();
    }

    @Test
    public void homeScreenStartsTheServiceWhichRunsTheManager() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started;
        // Services the home screen starts are taken in order until `LockScreenService` turns up.
        // It is `null` if the queue runs out first.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !LockScreenService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("MainActivity starts LockScreenService", started);

        LockScreenManager manager = startService();
        assertTrue(manager.isRunning());
        // Starting the service registers exactly one receiver for the unlock action.
        assertEquals(1, unlockReceivers());

        // restarting the locker from a screen keeps exactly one receiver
        home.refreshLockerIfNeeded();
        assertTrue(manager.isRunning());
        assertEquals(1, unlockReceivers());
    }

    @Test
    public void screenOffShowsTheLockScreenAndScreenOnKeepsIt() {
        LockScreenManager manager = startService();
        screen(false);
        assertEquals(1, shownLockScreens().size());
        // The single window shown is the manager's own lock view.
        assertSame(manager.getLockView(), shownLockScreens().get(0));
        // the keyguard-dismissing activity is kept under the window
        assertEquals(DismissActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        screen(true);
        assertEquals(1, shownLockScreens().size());
        // a second screen-off does not stack another window
        screen(false);
        assertEquals(1, shownLockScreens().size());
    }

    @Test
    public void screenOnOverASecureSystemLockLeavesItToThatLock() {
        startService();
        screen(false);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With the system lock secure, turning the screen on removes the app's lock window and
        // leaves no window shown.
        shadowOf(keyguard).setInRestrictedInputMode(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        screen(true);
        assertTrue(shownLockScreens().isEmpty());
    }

    @Test
    public void aCallHoldsTheLockScreenBackUntilItEnds() {
        startService();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        screen(false);
        // A ringing call keeps the lock window from showing at screen off. Once the call is idle,
        // the window appears after 200 ms of idling.
        assertTrue(shownLockScreens().isEmpty());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(200);
        assertEquals(1, shownLockScreens().size());
    }

    @Test
    public void belowApi33TheUnlockReceiverTakesOnlyBroadcastsOfThisAppsSignature() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // `SDK_INT` is faked to 32 (`S_V2`) only while the service starts and registers its
        // receiver. The `finally` restores the real value, even if starting fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            startService();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        String permission = null;
        // If several receivers take the unlock action, the permission of the last one listed is
        // kept.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Constants.ACTION_UNLOCK_SLIDE)) {
                permission = wrapper.broadcastPermission;
            }
        }
        // The receiver's broadcast permission must exist and have signature protection.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.getPackageManager().getPermissionInfo(permission, 0).getProtection());
        // the app's own unlock still reaches it
        screen(false);
        // A broadcast from the app itself passes that permission check, and handling it removes
        // the lock window.
        app.sendBroadcast(new Intent(Constants.ACTION_UNLOCK_SLIDE));
        idle(0);
        assertTrue(shownLockScreens().isEmpty());
    }

    /**
     * Counts every registered receiver whose filter has the unlock action, so duplicate
     * registrations show up as a count above 1.
     */
    private int unlockReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Constants.ACTION_UNLOCK_SLIDE)) {
                count++;
            }
        }
        return count;
    }
}
