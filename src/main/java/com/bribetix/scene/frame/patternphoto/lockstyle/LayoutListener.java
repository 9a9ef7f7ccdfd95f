package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot: once an editor's preview is laid out, it is redrawn at its final size.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View preview;

    LayoutListener(View preview) {
        this.preview = preview;
    }

    @Override
    public void onGlobalLayout() {
        preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        preview.invalidate();
    }
}
