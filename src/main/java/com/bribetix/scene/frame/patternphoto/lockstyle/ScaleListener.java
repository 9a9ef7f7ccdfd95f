/*
 * Forwards each progress change of the picture settings tab's scale seek bar to the fragment's
 * onScaleChanged; the touch start and stop callbacks do nothing.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Picture-scale bar of the picture settings tab.
 */
class ScaleListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final PictureStyleSettingFragment fragment;

    ScaleListener(PictureStyleSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // fromUser is ignored, so values set from code are reported too.
        fragment.onScaleChanged(value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
