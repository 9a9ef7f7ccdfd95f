package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

import java.io.File;

/**
 * Share intents. A string that names an existing file is shared as that image; any other string
 * is shared as text. A target app that is missing is skipped quietly.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareToApp(Context context, String packageName, String textOrPath) {
        Intent intent = buildShareIntent(textOrPath);
        intent.setPackage(packageName);
        start(context, intent);
    }

    public static void shareToWechat(Context context, String textOrPath) {
        shareToApp(context, "com.tencent.mm", textOrPath);
    }

    /**
     * Opens Facebook's web share page for the app's store link; type says where the share was
     * started and does not change what is shared.
     */
    public static void shareToFacebook(Context context, int type) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link)));
        start(context, intent);
    }

    /**
     * Offers the app's share text to every app that takes text (system chooser); type says where
     * the share was started and does not change what is shared.
     */
    public static void shareMore(Context context, int type) {
        Intent chooser = Intent.createChooser(buildShareIntent(ImageUtils.getShareText(context)), null);
        start(context, chooser);
    }

    private static Intent buildShareIntent(String textOrPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (textOrPath != null && new File(textOrPath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(textOrPath)));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, textOrPath);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app takes this share.
        }
    }
}
