package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener
{
    final WallpaperSetFinishedDialog dialog;
    
    CloseClickListener2(final WallpaperSetFinishedDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // Closing the ad dismisses the whole dialog, which runs its onDismiss cleanup.
        this.dialog.dismiss();
    }
}
