/*
 * Shows a string resource, given by id rather than text, as a short toast.
 */
package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of string resources.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
