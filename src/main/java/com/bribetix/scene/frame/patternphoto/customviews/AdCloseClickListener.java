/*
 * Click handler for the ad close icon; WallpaperSetFinishedDialog attaches it in initViews, and a
 * tap dismisses that dialog.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener
{
    final WallpaperSetFinishedDialog dialog;
    
    AdCloseClickListener(final WallpaperSetFinishedDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
