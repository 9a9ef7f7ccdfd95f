/*
 * Robolectric tests of MainActivity. Each test builds the home screen through home(), which idles
 * two seconds and clears the recorded starts, so a test reads only the intents its own clicks
 * start. Installed packages and a market are faked in the shadow package manager. Results are read
 * from the next started activity, the shown dialogs and the latest toast. Tests change preferences
 * and the default locale, and the locale is put back after each test.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.customviews.LuckyTableDialog;
import com.bribetix.scene.frame.patternphoto.customviews.WallpaperSetFinishedDialog;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: its tiles, the share grid, feedback, the lucky wheel and the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);
    /**
     * Captured when the test instance is made so restoreLocale can undo the locale changes of the
     * feedback test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home screen's delayed start work, such as its dialogs, run before the test
        // acts.
        idle(2000);
        // Drops the starts made during creation so click() returns only the intent of the click
        // itself.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        // A PackageInfo with just the package name is enough for the shadow package manager to
        // report the package as installed.
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void installMarket() {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Market";
        // Registers an activity for the store details intent of this app's package, so resolving
        // that intent finds a market.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), market);
    }

    private Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        idle(100);
        // Null when the click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity home = home();
        // The wallpaper, style and settings tiles are tapped by the tests of those screens.
        assertEquals(Intent.ACTION_CHOOSER, click(home, R.id.menu_like).getAction());
        // The ad tile and the locker title open fixed data URIs, which are checked as exact
        // strings.
        assertEquals("https://app.adjust.com/4cr0mp", click(home, R.id.ad_layout).getDataString());
        assertEquals("market://details?id=com.ztapps.bribetix", click(home, R.id.locker_title).getDataString());
    }

    @Test
    public void aWallpaperSetOnTheWallpaperScreenShowsTheFinishedDialog() {
        MainActivity home = home();
        home.findViewById(R.id.select_image).performClick();
        idle(100);
        // The select_image tap starts an activity for result; answering it with RESULT_OK and no
        // data must still show the finished dialog.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WallpaperSetFinishedDialog && dialog.isShowing());
    }

    @Test
    public void firstStartOffersTheLockerAppAndTheKeepAliveGuide() {
        home();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // A first start shows two dialogs: the locker app offer first and the keep-alive guide
        // second.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).isShowing());
        Dialog guide = shown.get(1);
        guide.findViewById(R.id.unkiller_set).performClick();
        assertFalse(guide.isShowing());
        // The guide's set button dismisses it and opens the app details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        home();
        // The count stays at 2 after a second start, so neither dialog is shown again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void notificationExtrasOpenRecommendOrTheWheel() {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(Constants.EXTRA_NOTIFICATION_SLIDE, 3)).setup();
        idle(2000);
        assertEquals(RecommendActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));

        installMarket();
        // With a market present, slide extra 4 shows the lucky wheel dialog straight from setup,
        // with no idle needed.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(Constants.EXTRA_NOTIFICATION_SLIDE, 4)).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LuckyTableDialog);
    }

    @Test
    public void shareTileSendsTheLockPreviewToTheInstalledApp() throws Exception {
        install("com.whatsapp");
        MainActivity home = home();
        GridView grid = (GridView) home.findViewById(R.id.default_grid);
        // With one messaging package installed, the grid holds two share tiles.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent sent = null;
        // The share intent is polled with real sleeps, up to 100 tries of 100 ms (about ten
        // seconds), because the click does not start it synchronously.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(100);
            sent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send is addressed to the installed package.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        idle(100);
        // Once the share is sent, the home screen's progress dialog is no longer showing.
        assertFalse(home.progressDialog.isShowing());

        // the Facebook tile opens the web share page
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/sharer"));
    }

    @Test
    public void feedbackPicksLineThenWechatThenGmailThenMail() {
        // With none of the checked packages installed, feedback falls back to a SENDTO mail with
        // the support address.
        Intent mail = click(home(), R.id.select_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Each install adds to the earlier ones, so the next three checks test precedence: the
        // mail app's package beats plain mail, WechatFeedbackActivity beats it under Locale.CHINA,
        // and LineFeedbackActivity beats all of them under Locale.JAPAN.
        install("com.google.android.gm");
        assertEquals("com.google.android.gm", click(home(), R.id.select_feedback).getPackage());

        install("com.tencent.mm");
        Locale.setDefault(Locale.CHINA);
        assertEquals(WechatFeedbackActivity.class.getName(), target(click(home(), R.id.select_feedback)));

        install("jp.naver.line.android");
        Locale.setDefault(Locale.JAPAN);
        assertEquals(LineFeedbackActivity.class.getName(), target(click(home(), R.id.select_feedback)));
    }

    @Test
    public void luckyWheelNeedsAMarketThenSpinsForAnAd() {
        MainActivity home = home();
        // Without a market, tapping the wheel tile only shows the error toast.
        click(home, R.id.select_try);
        assertEquals(app.getString(R.string.error_market), ShadowToast.getTextOfLatestToast());

        installMarket();
        home.findViewById(R.id.select_try).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel instanceof LuckyTableDialog && wheel.isShowing());
        // Six seconds covers the spin and the closing; by then the wheel image must have turned at
        // least 3600 degrees, which is ten full turns.
        idle(6000);
        assertFalse(wheel.isShowing());
        assertTrue(wheel.findViewById(R.id.image).getRotation() >= 3600);
        // no ad came (the ad SDK is a stand-in)
        assertEquals(app.getString(R.string.shuffle_notice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatePromptShowsWhenAPushedVersionIsNewer() {
        // a newer version without push is not offered
        home();
        // Baseline of the dialogs a plain start shows, so the later checks count only the update
        // prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        // The push flag, a higher version_code and the content text together make the next home()
        // show the prompt with that text.
        prefs.put("push", true);
        prefs.put("version_code", 99);
        prefs.putString("content_text", "Version 2 is out");
        home();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView content = (TextView) prompt.findViewById(R.id.update_content);
        assertEquals("Version 2 is out", content.getText().toString());
        // The save button closes the prompt and opens the store details page for this app's
        // package.
        prompt.findViewById(R.id.save).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=com.bribetix.scene.frame.slide",
                shadowOf(app).getNextStartedActivity().getDataString());

        // within 12 hours it is not shown again
        home();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
