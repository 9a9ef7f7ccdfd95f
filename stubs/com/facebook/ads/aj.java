package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network NativeAdScrollView: an empty view, as no ad loads.
 */
public class aj extends View {

    public aj(Context context, ar manager, ap type) {
        super(context);
    }
}
