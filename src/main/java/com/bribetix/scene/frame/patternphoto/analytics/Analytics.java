package com.bribetix.scene.frame.patternphoto.analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.slide.R;

/**
 * The app's event tracking, plus the mail-feedback page. Events go to the log; no
 * analytics service is reached.
 */
public class Analytics {

    private static Analytics instance;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label, Object value) {
        Log.i("Analytics", category + "/" + action + "/" + label);
    }

    /** A screen came to the front. */
    public void onResume(Activity activity) {
        Log.i("Analytics", "resume/" + activity.getClass().getSimpleName());
    }

    /** A screen left the front. */
    public void onPause(Activity activity) {
        Log.i("Analytics", "pause/" + activity.getClass().getSimpleName());
    }

    /** Opens a feedback mail in Gmail, with the device and the app version filled in. */
    public void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.setPackage("com.google.android.gm");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject,
                FeatureSupport.getVersionName(activity)));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.feedback_message,
                Build.MODEL, Build.VERSION.RELEASE));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
