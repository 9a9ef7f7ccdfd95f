package com.bribetix.scene.frame.patternphoto.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a promotion link.
 */
public class MarketOpener {

    private static final String MARKET_PACKAGE = "com.android.vending";

    /** Opens the url; with inMarket, in the market app when it is installed. */
    public static void openUrl(Activity activity, String url, boolean inMarket) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (inMarket && ImageUtils.isAppInstalled(activity, MARKET_PACKAGE)) {
            intent.setPackage(MARKET_PACKAGE);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
