package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * Base of every locker screen (screen 1 of the workspace). It reads the lock style
 * (passwordType, and themeStyle for the picture keypads) and the password style, and knows the
 * workspace it sits in.
 */
public class BaseLockView extends RelativeLayout {

    protected Context context;
    protected PreferenceStore preferences;
    protected PreferenceStore prefs;
    protected SettingsStore settings;
    protected int passwordType;
    protected int passwordStyle;
    protected int themeStyle;
    protected LockWorkspace screenContainer;

    public BaseLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        preferences = new PreferenceStore(LockerApplication.getInstance());
        prefs = preferences;
        settings = new SettingsStore(LockerApplication.getInstance());
        passwordType = preferences.getInt("UNLOCK_STYLE", 0);
        themeStyle = passwordType;
        passwordStyle = preferences.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
    }

    public void setWorkSpace(LockWorkspace workspace) {
        screenContainer = workspace;
    }

    /**
     * Shakes the text sideways to draw the eye to it.
     */
    protected void highlightView(TextView view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 10, -10, 0).setDuration(400).start();
    }
}
