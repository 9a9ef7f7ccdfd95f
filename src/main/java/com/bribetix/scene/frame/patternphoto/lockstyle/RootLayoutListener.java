package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * ChooseLockBackup: while the soft keyboard covers the lower screen (more than 100 dp of the root
 * hidden), the time-passcode row is hidden to leave room for the password field.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ChooseLockBackup screen;
    private final View root;

    RootLayoutListener(ChooseLockBackup screen, View root) {
        this.screen = screen;
        this.root = root;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getRootView().getHeight() - visible.height();
        boolean keyboardShown = hidden > 100 * screen.screenConfig.density;
        screen.timePasscodePick.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
