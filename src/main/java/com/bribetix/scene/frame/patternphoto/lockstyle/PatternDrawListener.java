package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;
import android.content.Intent;

import com.bribetix.scene.frame.patternphoto.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.patternphoto.customviews.DisplayMode;
import com.bribetix.scene.frame.patternphoto.customviews.PatternListener;
import com.bribetix.scene.frame.patternphoto.customviews.PatternPoint;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import java.util.List;

/**
 * Drawings on LockPatternPasswordActivity's pattern view. Setting a pattern, each finished drawing
 * goes to handlePattern. Verifying, it is checked against the stored pattern.
 */
class PatternDrawListener implements PatternListener {
    private final LockPatternPasswordActivity screen;

    PatternDrawListener(LockPatternPasswordActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onPatternStart() {
        screen.patternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternPoint> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternPoint> pattern) {
        if (!screen.verifyPassword) {
            screen.handlePattern(pattern);
        } else if (screen.passwordHelper.checkPattern(pattern)) {
            onVerified(screen, new PreferenceStore(screen));
        } else {
            screen.patternView.setDisplayMode(DisplayMode.Wrong);
        }
    }

    /**
     * After the stored password was given: with no password style chosen any more this returns
     * RESULT_OK. When the app asked (app_verify_password) it opens the screen that sets the new
     * password; otherwise CLOSE_DIYLOCKER (one-shot) returns RESULT_OK, else the password options
     * open.
     */
    static void onVerified(Activity screen, PreferenceStore prefs) {
        LockStyleConfig config = LockStyleConfig.getInstance(screen);
        if (config.unlockStyle == 0 || config.unlockPasswordStylePast == 0) {
            screen.setResult(Activity.RESULT_OK);
            screen.finish();
        } else if (prefs.getBoolean("app_verify_password", true)) {
            Class next;
            if (config.unlockPasswordStylePast == 1) {
                next = config.unlockStyle == 11 ? LockGPicturePasswordActivity.class
                        : LockNumberPasswordActivity.class;
            } else {
                next = config.unlockStyle == 4 ? LockPPicturePasswordActivity.class
                        : LockPatternPasswordActivity.class;
            }
            screen.startActivityForResult(new Intent(screen, next), 2);
            prefs.putBoolean("verify_password", false);
        } else if (prefs.getBoolean("CLOSE_DIYLOCKER", false)) {
            screen.setResult(Activity.RESULT_OK, screen.getIntent());
            screen.finish();
            prefs.putBoolean("CLOSE_DIYLOCKER", false);
        } else {
            screen.startActivity(new Intent(screen, PasswordSettingActivity.class));
            screen.finish();
            prefs.putBoolean("verify_password", false);
        }
    }
}
