/*
 * Forwards each progress change of the picture settings tab's border-alpha seek bar to the
 * fragment's onBorderAlphaChanged; the touch start and stop callbacks do nothing.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Border-alpha bar of the picture settings tab.
 */
class BorderAlphaListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final PictureStyleSettingFragment fragment;

    BorderAlphaListener(PictureStyleSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // fromUser is ignored, so a value set from code is reported like a drag.
        fragment.onBorderAlphaChanged(value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
