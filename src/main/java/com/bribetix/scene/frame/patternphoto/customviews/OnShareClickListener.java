package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Takes over the share panel's choices: a target app by package name, or "more".
 */
public interface OnShareClickListener {
    void onShareTargetSelected(String packageName);

    void onShareMoreSelected();
}
