/*
 * Opens the screens reached around home: the recommend screen after an apply, the two chat-app
 * feedback screens, the privacy page and the live-wallpaper settings. Each is built with
 * Robolectric and checked by what it starts, stores or shows. start builds a screen and runs the
 * main looper, so work posted during setup is done before the checks. installApp makes a package
 * both installed and launchable, so the feedback screens have an app to open.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens around the home screen: after-apply recommend, LINE/WeChat feedback, privacy page
 * and the live-wallpaper settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent builds the screen with no extras.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted on the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher entry lets a launch intent for the package resolve to an activity; without
        // it, opening the app would find nothing.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    @Test
    public void recommendScreenRatesOnceAndCloses() {
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class,
                new Intent(app, RecommendActivity.class).putExtra("recommend_type", 2)).setup();
        RecommendActivity recommend = controller.get();
        assertEquals(app.getString(R.string.wallpaper_download_succeed),
                ((TextView) recommend.findViewById(R.id.save_tv)).getText().toString());
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.rate_layout).getVisibility());

        recommend.findViewById(R.id.rate_star).performClick();
        // The rate star opens the store page for the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // The rating is remembered so the row isn't offered again.
        assertTrue(new PreferenceStore(app).getBoolean("HAD_RATE_DIY", false));

        recommend.findViewById(R.id.button_ok).performClick();
        assertTrue(recommend.isFinishing());
        // Destroys the first screen before a second one is built.
        controller.pause().stop().destroy();

        RecommendActivity again = start(RecommendActivity.class, null);
        // After rating, a fresh recommend screen hides the rate row.
        assertEquals(View.GONE, again.findViewById(R.id.rate_layout).getVisibility());
    }

    @Test
    public void titlebarBackArrowClosesTheScreen() {
        LineFeedbackActivity feedback = start(LineFeedbackActivity.class, null);
        feedback.findViewById(R.id.back_layout).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackScreensCopyTheIdAndOpenTheApp() {
        installApp("jp.naver.line.android");
        installApp("com.tencent.mm");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        LineFeedbackActivity line = start(LineFeedbackActivity.class, null);
        line.findViewById(R.id.copy_line_id).performClick();
        // Copying puts the support id on the clipboard and shows a toast.
        assertEquals("example_support", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.feedback_line_copyed), ShadowToast.getTextOfLatestToast());
        line.findViewById(R.id.enter_line).performClick();
        // Entering the app starts an intent for that chat app's package, which resolves because of
        // installApp.
        assertEquals("jp.naver.line.android", shadowOf(app).getNextStartedActivity().getPackage());

        WechatFeedbackActivity wechat = start(WechatFeedbackActivity.class, null);
        wechat.findViewById(R.id.copy_wechat_id).performClick();
        assertEquals(app.getString(R.string.feedback_wechat_copyed), ShadowToast.getTextOfLatestToast());
        wechat.findViewById(R.id.enter_wechat).performClick();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void privacyPageLoadsOnlyWithANetwork() {
        PrivacyActivity privacy = start(PrivacyActivity.class, null);
        WebView web = (WebView) privacy.findViewById(R.id.webview);
        assertEquals("http://feedback.app.example/diylocker_privacy", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Calling onPageFinished by hand stands for the load ending, which hides the progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, privacy.findViewById(R.id.pb_loading).getVisibility());

        // With no active network the page isn't loaded; the web view is hidden and the error view
        // shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyActivity offline = start(PrivacyActivity.class, null);
        assertEquals(View.GONE, offline.findViewById(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.network_error_view).getVisibility());
    }

    @Test
    public void liveWallpaperSettingsOpenTheApp() {
        WallpaperSettingsActivity settings = start(WallpaperSettingsActivity.class, null);
        settings.findViewById(R.id.start_app).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the home screen leaves the settings screen open behind it.
        assertFalse(settings.isFinishing());
    }
}
