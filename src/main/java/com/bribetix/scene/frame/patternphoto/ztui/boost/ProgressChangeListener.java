package com.bribetix.scene.frame.patternphoto.ztui.boost;

/**
 * Told the boost progress, in percent, while the progress arc animates.
 */
public interface ProgressChangeListener {

    void onProgressChanged(int percent);
}
