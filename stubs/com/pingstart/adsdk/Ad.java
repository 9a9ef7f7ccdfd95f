package com.pingstart.adsdk;

import android.widget.ImageView;

/**
 * Stand-in for the PingStart native ad data. The stand-in loader never makes one.
 */
public interface Ad {

    /** call-to-action text */
    String getActionText();

    String getTitle();

    String getDescription();

    /** loads the icon into the view */
    void displayIcon(ImageView view);

    /** loads the cover image into the view */
    void displayCoverImage(ImageView view);
}
