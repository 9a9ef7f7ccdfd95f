/*
 * Gives slide-screen subclasses a context, an inflater, a preference store and the shared screen
 * config, all set once in the constructor.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * Base of the slide screens (screen 2 of the workspace): the style settings and screen metrics
 * they read.
 */
public class BaseCellLayout extends RelativeLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected PreferenceStore preferences;
    protected PreferenceStore settings;
    protected ScreenConfig screenInfo;

    public BaseCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The store is built on the application instance rather than this view's context.
        preferences = new PreferenceStore(LockerApplication.getInstance());
        // settings and preferences refer to the same store object.
        settings = preferences;
        screenInfo = ScreenConfig.getInstance();
    }

    /**
     * Ignores the workspace and stores nothing.
     */
    public void setWorkSpace(LockWorkspace workspace) {
    }
}
