package com.bribetix.scene.frame.patternphoto.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.bribetix.scene.frame.slide.R;

/**
 * Network, time-window and market helpers used around the ads and the lock screen.
 */
public class AdUtils {

    private static final long HOUR = 3600000L;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a market app can open market:// links (the wheel's ads are installed through it). */
    public static boolean isMarketAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Whether interval ms have passed since time. */
    public static boolean hasIntervalPassed(long time, long interval) {
        return System.currentTimeMillis() - time >= interval;
    }

    public static boolean isOlderThanHour(long time) {
        return hasIntervalPassed(time, HOUR);
    }

    public static boolean isOlderThanDay(long time) {
        return hasIntervalPassed(time, 24 * HOUR);
    }

    /** Whether now is less than window ms after time (the password-free time after an unlock). */
    public static boolean isWithinWindow(long time, long window) {
        return System.currentTimeMillis() - time < window;
    }

    /** The text in one size (px) and colour. */
    public static CharSequence buildSizedText(Context context, String text, float size, int color) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new AbsoluteSizeSpan((int) size), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /** Offers the full locker app (for its styles; type 0 is the only kind); OK opens its market page. */
    public static void showDownloadDialog(final Activity activity, int type) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.download_locker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageUtils.openLockerPromotion(activity);
                    }
                }).show();
    }
}
