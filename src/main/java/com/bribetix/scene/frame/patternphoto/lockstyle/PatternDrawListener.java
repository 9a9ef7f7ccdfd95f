package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;
import android.content.Intent;

import com.bribetix.scene.frame.patternphoto.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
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
     * After the stored pattern was given, as the number screens do: a style with no password
     * left returns RESULT_OK. When the app asked (app_verify_password), a chosen style with a
     * number code opens its number screen; any other opens this screen again, which reads
     * verify_password false and sets the new pattern. Otherwise
     * CLOSE_DIYLOCKER (one-shot) returns RESULT_OK, else the password options open.
     */
    static void onVerified(Activity screen, PreferenceStore prefs) {
        LockStyleConfig config = LockStyleConfig.getInstance(screen);
        if (config.unlockStyle == 0 || PasswordStyles.isStyleWithoutPassword(config.unlockStyle,
                config.unlockPasswordStylePast)) {
            screen.setResult(Activity.RESULT_OK);
            screen.finish();
        } else if (prefs.getBoolean("app_verify_password", true)) {
            boolean numberStep = config.unlockPasswordStylePast == 1;
            screen.startActivityForResult(numberStep
                    ? new Intent(screen, PasswordStyles.passwordScreen(config.unlockStyle, 1)) : screen.getIntent(), 2);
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
