package com.pingstart.adsdk.a;

import android.widget.ImageView;

/**
 * Stand-in for the PingStart native ad data. The stand-in loader never makes one.
 */
public interface a {

    /** call-to-action text */
    String a();

    /** title */
    String b();

    /** description */
    String c();

    /** loads the icon into the view */
    void a(ImageView view);

    /** loads the cover image into the view */
    void b(ImageView view);
}
