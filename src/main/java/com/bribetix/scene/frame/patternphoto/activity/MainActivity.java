/*
 * Runs the app's home screen, which opens the wallpaper, style, password, feedback, recommend and
 * share features and saves the lock configuration. onCreate finds the views, routes every tile
 * click to onClick, fills the share lists by which packages are installed, and posts first-run,
 * install and update tasks on a main-thread Handler. onResume takes a snapshot of the chosen
 * unlock style into currentStyle and reloads a native ad. Tile presses and notification extras
 * open password, style or wallpaper screens for request codes 2, 3 and 4, and onActivityResult
 * sends successful returns to saveSettings. saveSettings copies the shared LockStyleConfig
 * singleton into the preference store, then opens either a setup screen or the background refresh
 * and recommend screen.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.lockstyle.PasswordHelper;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.service.LockScreenService;
import com.bribetix.scene.frame.patternphoto.ads.AdLoader;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.PasswordStyles;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.util.FileHelper;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.MarketOpener;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperHelper;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperList;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperActivity;
import com.bribetix.scene.frame.patternphoto.widget.Titlebar;
import com.bribetix.scene.frame.patternphoto.customviews.LockerEnvironment;
import com.bribetix.scene.frame.patternphoto.customviews.LuckyTableDialog;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;
import com.bribetix.scene.frame.patternphoto.customviews.WallpaperSetFinishedDialog;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

/**
 * Home screen of the app. It wires the menu tiles, the share grid, the update prompt and the lock
 * password entry, and saves the lock configuration after a password screen returns with request
 * code 2. The implemented ad listener supplies onAdError and onAdsLoaded near the end.
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener, com.facebook.ads.NativeAdsManager.Listener {

    // PingStart publisher and slot ids
    private static final int PINGSTART_PUBLISHER_ID = 0;
    private static final int PINGSTART_SLOT_ID = 0;

    /**
     * Preference store over the application context. startPasswordVerify and withoutPassword
     * compare the saved keys UNLOCK_PASSWORD_STYLE_PAST and UNLOCK_STYLE against lockConfig's
     * unsaved choices, and saveSettings writes those keys.
     */
    private PreferenceStore prefs;
    /**
     * Replaced on every showPasswordWarning call. The delayed dismiss reads this field, so it
     * dismisses whichever popup is current one second later.
     */
    PopupWindow warnPopup;

    LayoutInflater inflater;
    private Handler handler;
    /**
     * Set only by the back key in onKeyDown. onDestroy ends the process after its cleanup when
     * this is true, so leaving the screen any other way keeps the process alive.
     */
    private boolean shouldKillProcess;

    /**
     * Built in onCreate, or lazily in showLuckyDialog because onDestroy sets it back to null.
     */
    private LuckyTableDialog luckyDialog;

    /**
     * Set by showUnkillerDialog. The unkiller_cancel and unkiller_set cases in onClick null-check
     * it before dismissing.
     */
    private Dialog unkillerDialog;
    String updateLink;
    /**
     * Read from content_text just before the update prompt is posted. showUpdateDialog falls back
     * to a built-in string when it is empty.
     */
    private String updateContent;

    private LinearLayout nativeAdContainer;

    /**
     * Rebuilt on each onAdsLoaded. The previous instance is first removed from nativeAdContainer.
     */
    private com.facebook.ads.NativeAdScrollView fbAdView;
    /**
     * Asks for up to 5 native ads. This activity is its listener, so results arrive at onAdsLoaded
     * or onAdError.
     */
    private com.facebook.ads.NativeAdsManager fbNativeAd;

    private GridView defaultGrid;
    private ShareFriendAdapter gridAdapter;
    /**
     * Spacer whose visibility onResume toggles opposite to passwordLayout.
     */
    private Space stanceSpace;
    private View passwordLayout;
    private ImageView likeButton;
    private ImageView settingButton;
    private RecyclingImageView selectImageView;
    private RecyclingImageView selectStyleView;
    private RecyclingImageView selectPasswordView;
    private RecyclingImageView selectTryView;
    private RecyclingImageView selectFeedbackView;
    private View adLayout;
    private RecyclingImageView adDownloadImage;
    Analytics analytics;

    TextView adTitle;
    ImageView adIcon;
    ImageView adCover;
    TextView adBody;
    Button adButton;

    /**
     * Parallel lists: onCreate adds an icon and its label together, so index i in one matches
     * index i in the other. For example, if only one of the four checked packages is installed,
     * both lists hold 2 entries, and the unconditional last entry is at index 1.
     */
    ArrayList<Integer> shareIcons = new ArrayList<Integer>();
    ArrayList<Integer> shareLabels = new ArrayList<Integer>();
    private WallpaperSetFinishedDialog wallpaperSetDialog;
    View nativeAdView;

    /**
     * Shared singleton holding the user's current, possibly unsaved, lock choices. saveSettings
     * copies it to prefs.
     */
    LockStyleConfig lockConfig;
    private PasswordHelper passwordHelper;
    /**
     * Snapshot of lockConfig.unlockStyle taken in onResume. startPasswordVerify and
     * showPasswordWarning read this snapshot, not the live field.
     */
    private int currentStyle;

    /**
     * Called on every onCreate. Under Android's service rules, repeated starts reach the same
     * running service instance instead of making a new one.
     */
    private void startLockScreenService() {
        Intent serviceIntent = new Intent(this, LockScreenService.class);
        startService(serviceIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // showWallpaperSetDialog later hands this shared loader to its dialog.
        nativeAdLoader = LockerApplication.adManager;
        // Separate settings store, used by openRecommend for active_locker_preference.
        appPrefs = new SettingsStore(this);

        Titlebar titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setTitleIconVisibility(View.GONE);
        titlebar.setBackEnable(false);

        nativeAdContainer = (LinearLayout) findViewById(R.id.mutil_native_ads_container);
        // Ad loading starts here and finishes in onAdsLoaded, which adds views to
        // nativeAdContainer. That is why the container is looked up on the line before.
        initFacebookAd();
        analytics = Analytics.getInstance(getApplicationContext());
        // prefs must exist before the first-launch, install and update checks below read it.
        prefs = new PreferenceStore(LockerApplication.getAppContext());

        ImageUtils.init(this);
        ztConfig = ScreenConfig.getInstance();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Created on the main thread, so every runnable posted below runs on the UI thread. It
        // must exist before handleIntentAction, which posts to it.
        handler = new Handler();

        // lockConfig must be set before initPasswordStyle changes it and before onResume reads it.
        lockConfig = LockStyleConfig.getInstance(getApplicationContext());
        passwordHelper = new PasswordHelper(getApplicationContext());

        likeButton = (ImageView) findViewById(R.id.menu_like);
        likeButton.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.menu_setting);
        settingButton.setOnClickListener(this);

        selectImageView = (RecyclingImageView) findViewById(R.id.select_image);
        selectStyleView = (RecyclingImageView) findViewById(R.id.select_style);
        selectPasswordView = (RecyclingImageView) findViewById(R.id.select_password);
        stanceSpace = (Space) findViewById(R.id.stance_layout);
        selectTryView = (RecyclingImageView) findViewById(R.id.select_try);
        selectFeedbackView = (RecyclingImageView) findViewById(R.id.select_feedback);

        passwordLayout = findViewById(R.id.password_layout);
        defaultGrid = (GridView) findViewById(R.id.default_grid);

        adLayout = findViewById(R.id.ad_layout);
        adDownloadImage = (RecyclingImageView) findViewById(R.id.ad_download);
        adLayout.setOnClickListener(this);

        gridAdapter = new ShareFriendAdapter(this);

        defaultGrid.setAdapter(gridAdapter);
        selectImageView.setOnClickListener(this);
        selectStyleView.setOnClickListener(this);
        selectPasswordView.setOnClickListener(this);

        selectTryView.setOnClickListener(this);
        selectFeedbackView.setOnClickListener(this);

        // show the locker promotion title while that app is not installed
        if (!ImageUtils.isAppInstalled(this, "com.ztapps.bribetix")) {
            // The title becomes clickable only in this branch, so the locker_title case in onClick
            // is reachable only while the promoted package is absent.
            findViewById(R.id.locker_title).setVisibility(View.VISIBLE);
            findViewById(R.id.locker_title).setOnClickListener(this);
        }

        // Share entries are added in the order of these checks. Each check adds an icon and a
        // label together to keep the two lists aligned.
        if (ImageUtils.isAppInstalled(this, "com.facebook.orca")) {
            shareIcons.add(R.drawable.share_mssenger);
            shareLabels.add(R.string.message);
        }

        if (ImageUtils.isAppInstalled(this, "com.whatsapp")) {
            shareIcons.add(R.drawable.share_whatsapp);
            shareLabels.add(R.string.share_whatsapp);
        }
        if (ImageUtils.isAppInstalled(this, "com.tencent.mm")) {
            shareIcons.add(R.drawable.share_weixin);
            shareLabels.add(R.string.share_weixin);
        }

        if (ImageUtils.isAppInstalled(this, "jp.naver.line.android")) {
            shareIcons.add(R.drawable.share_line);
            shareLabels.add(R.string.share_line);
        }

        // Added unconditionally, so both share lists always hold at least one entry.
        shareIcons.add(R.drawable.share_facebook);
        shareLabels.add(R.string.share_facebook);

        // Runs FirstRunTask one second after creation when the helper reports a pending first
        // launch.
        if (ImageUtils.isFirstLaunchPending(prefs)) {
            handler.postDelayed(new FirstRunTask(this), 1000);
        }

        // FIRST_INSTALL defaults to true. It is cleared only when the promoted package is absent,
        // so while that package is installed the check repeats on every launch.
        if (prefs.getBoolean("FIRST_INSTALL", true)) {
            if (!ImageUtils.isAppInstalled(LockerApplication.getAppContext(), "com.ztapps.bribetix")) {
                handler.postDelayed(new FirstInstallTask(this), 500);
                prefs.put("FIRST_INSTALL", false);
            }
        }
        // Runs after handler is created, because every case that starts a screen posts through it.
        handleIntentAction();
        startLockScreenService();

        // Must run before onResume so that withoutPassword sees the reset style on the first
        // launch.
        initPasswordStyle();

        if (luckyDialog == null)
            luckyDialog = new LuckyTableDialog(this);

        // update
        updateLink = prefs.getString("update_link",
                Constants.SLIDE_PACKAGE);
        // The prompt needs all of these: the installed version code is below the stored
        // version_code, push is true, the link is not empty, and at least 43200000 ms (12 hours)
        // have passed since UPDATE_LOCKER_TIME. With the default time 0, the first check passes.
        // The timestamp is stored before the prompt is posted, so a dismissed prompt stays hidden
        // for the rest of the interval.
        if (FeatureSupport.getVersionCode(this) < prefs.getInt("version_code", 5920) && prefs.getBoolean("push", false)) {
            if (!TextUtils.isEmpty(updateLink)) {
                if (AdUtils.hasIntervalPassed(prefs.getLong("UPDATE_LOCKER_TIME", 0L),
                        43200000L)) {
                    updateContent = prefs.getString("content_text", "");
                    prefs.put("UPDATE_LOCKER_TIME", System.currentTimeMillis());
                    // Posted one second later, which is why showUpdateDialog checks isFinishing
                    // first.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            showUpdateDialog();
                        }
                    }, 1000);
                }
            }
        }

    }

    /**
     * Creates the native ads manager for 5 ads, registers this activity as its listener and loads
     * them with all media cached.
     */
    private void initFacebookAd() {
        fbNativeAd = new com.facebook.ads.NativeAdsManager(this,
                "YOUR_PLACEMENT_ID", 5);
        fbNativeAd.setListener(this);
        fbNativeAd.loadAds(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Acts on the EXTRA_NOTIFICATION_SLIDE int extra. A missing extra reads as 0 and falls to the
     * default case, as does any other unlisted value.
     */
    public void handleIntentAction() {
        if (getIntent() == null)
            return;

        switch (getIntent().getIntExtra(Constants.EXTRA_NOTIFICATION_SLIDE, 0)) {
            case 1:
                // Opened for request code 4, so a successful return goes through
                // onActivityResult's code-4 branch, just like the style tile.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent(MainActivity.this,
                                LockStyleActivity.class);
                        startActivityForResult(mIntent, 4);
                    }
                }, 100);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent(MainActivity.this,
                                RecommendActivity.class);
                        startActivity(mIntent);
                    }
                }, 100);
                break;
            case 4:
                // Resets the shared ad manager and loads it again before the dialog opens. Without
                // a market app it shows only a toast.
                if (AdUtils
                        .isMarketAvailable(this)) {
                    LockerApplication.adManager.reset();
                    LockerApplication.adManager.load();
                    showLuckyDialog();
                } else {
                    Toast.makeText(this, R.string.error_market, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    com.pingstart.adsdk.Ad pingAd;
    /**
     * Replaced on each loadPingAd. The previous ad is destroyed first, and onDestroy destroys the
     * last one.
     */
    com.pingstart.adsdk.NativeAd pingNativeAd;

    /**
     * Inflates a fresh nativeAdView on every call. showAdDialog uses that view as its dialog
     * content.
     */
    private void loadPingAd() {
        nativeAdView = LayoutInflater.from(this).inflate(R.layout.card_native_ad_pager_item,
                null);
        if (pingNativeAd != null) {
            pingNativeAd.destroy();
        }
        pingNativeAd = new com.pingstart.adsdk.NativeAd(this, PINGSTART_PUBLISHER_ID, PINGSTART_SLOT_ID);
        pingNativeAd.setAdListener(new NativeAdListener(this));
        pingNativeAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Snapshot used by the password tile and the warning popup until the next resume.
        currentStyle = lockConfig.unlockStyle;
        // The tile sets a new password or verifies the old one. Hidden, it leaves the spacer
        // INVISIBLE, not GONE, so the row keeps its width.
        if(withoutPassword()){
            passwordLayout.setVisibility(View.GONE);
            stanceSpace.setVisibility(View.INVISIBLE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            stanceSpace.setVisibility(View.GONE);
        }
        // The download badge is hidden when that package is installed. In the same case openAdLink
        // launches the package instead of opening a link.
        if(ImageUtils.isAppInstalled(LockerApplication.getAppContext(), "com.diy.applock")) {
            adDownloadImage.setVisibility(View.GONE);
        } else {
            adDownloadImage.setVisibility(View.VISIBLE);
        }

        // Called on every resume, so the ad and nativeAdView are replaced each time the screen
        // returns.
        loadPingAd();
        pingAd = null;
        // Both analytics sessions start here and end in onPause.
        analytics.onResume(this);
        com.d.a.AnalyticsSession.onResume(this);
    }

    /** Neither the saved nor the chosen style has a password. */
    private boolean withoutPassword() {
        // The stored value defaults to the config field, so if the key is missing the field is
        // compared with itself. For example, stored 0 with a chosen value of 2 returns false, and
        // the password tile is shown.
        return prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", lockConfig.unlockPasswordStylePast) == 0
                && lockConfig.unlockPasswordStylePast == 0;
    }

    /**
     * On first run, resets the saved password style when no unlock style is set.
     */
    private void initPasswordStyle() {
        // The flag is cleared whatever the inner check finds, so this block runs only once for the
        // stored data.
        if (prefs.getBoolean("FRIST_PASSWORD_STYLE", true)) {
            if (prefs.getInt("UNLOCK_STYLE", 0) == 0) {
                // Resets both the stored and the in-memory value, so withoutPassword sees 0 on
                // both sides.
                prefs.put("UNLOCK_PASSWORD_STYLE_PAST", 0);
                lockConfig.unlockPasswordStylePast = 0;
            }

            prefs.put("FRIST_PASSWORD_STYLE", false);
        }
    }

    Dialog adDialog;

    /**
     * Shown only while WALLPAPER_FACEBOOK_AD is true. The flag is cleared after showing, so the
     * dialog appears once for each time the flag is set.
     */
    final void showAdDialog() {
        if (prefs.getBoolean("WALLPAPER_FACEBOOK_AD", false)) {
            adDialog = new AlertDialog.Builder(this).setView(nativeAdView)
                    .create();
            // Android requires window features to be requested before the dialog's content is
            // shown, so this call comes before show.
            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adDialog.show();
            prefs.put("WALLPAPER_FACEBOOK_AD", false);
        }
    }

    ScreenConfig ztConfig;

    @Override
    protected void onPause() {
        super.onPause();
        analytics.onPause(this);
        com.d.a.AnalyticsSession.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_image:
                // Starts the wallpaper chooser 50 ms later for request code 3. A successful return
                // opens the wallpaper-set dialog.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(MainActivity.this, WallpaperActivity.class);
                        startActivityForResult(i, 3);
                    }
                }, 50);
                break;
            case R.id.menu_like:
                ShareHelper.shareMore(this, 2);
                break;
            case R.id.menu_setting:
                Intent intent = new Intent(this, SettingsFragment.class);
                startActivity(intent);
                break;
            case R.id.locker_title:
                ImageUtils.openLockerPromotion(this);
                break;
            case R.id.select_style:
                // Opens the style chooser for request code 4. onActivityResult saves at once only
                // when no password is involved.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent(MainActivity.this,
                                LockStyleActivity.class);
                        startActivityForResult(mIntent, 4);
                    }
                }, 50);
                break;
            case R.id.select_feedback:
                // The first matching option wins: the two feedback screens, then the analytics
                // feedback path, and otherwise a mail compose intent. Its subject carries the
                // version name and its body carries the device model and OS release.
                if (ImageUtils.isAppInstalled(this, "jp.naver.line.android") && FeatureSupport.supportsLineFeedback()) {
                    Intent feedbackIntent = new Intent(MainActivity.this, LineFeedbackActivity.class);
                    startActivity(feedbackIntent);
                } else if (ImageUtils.isAppInstalled(this, "com.tencent.mm") && FeatureSupport.supportsWechatFeedback()) {
                    Intent feedbackIntent = new Intent(MainActivity.this, WechatFeedbackActivity.class);
                    startActivity(feedbackIntent);
                } else if (ImageUtils.isAppInstalled(this, "com.google.android.gm")) {
                    analytics.sendFeedback(MainActivity.this);
                } else {
                    Intent localIntent = new Intent("android.intent.action.SENDTO");
                    // SENDTO with a mailto: URI limits the handlers to email apps.
                    localIntent.setData(Uri.parse("mailto:"));
                    String msg = getString(R.string.feedback_message, Build.MODEL,
                            Build.VERSION.RELEASE);
                    localIntent.putExtra("android.intent.extra.SUBJECT",
                            getString(R.string.feedback_subject, FeatureSupport.getVersionName(this)));
                    localIntent.putExtra("android.intent.extra.TEXT", msg);
                    localIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                    startActivity(localIntent);
                }
                break;
            case R.id.select_password:
                startPasswordVerify();
                break;
            case R.id.select_try:
                // Logs the event first. The shared ad manager loads only when it holds no ad, then
                // the dialog opens, or a toast shows when no market app exists.
                analytics.trackEvent("AD_CLICK", "AD_MENU_RECOMMEND",
                        null, null);
                if (LockerApplication.adManager.getAd() == null)
                    LockerApplication.adManager.load();

                if (AdUtils
                        .isMarketAvailable(this)) {
                    showLuckyDialog();
                } else {
                    Toast.makeText(this, R.string.error_market, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ad_layout:
                openAdLink();
                break;
            case R.id.share_layout:
                // Hands the channel label and package name to runWithProgress, which shows a
                // progress dialog and shares on a worker thread.
                runWithProgress("KAKAOTALK", "com.kakao.talk");
                break;
            case R.id.unkiller_cancel:
                if (unkillerDialog != null)
                    unkillerDialog.dismiss();
                break;
            case R.id.unkiller_set:
                // Dismisses the dialog before opening the settings screen.
                if (unkillerDialog != null)
                    unkillerDialog.dismiss();
                ImageUtils.openUnkillerSettings(this);
                break;
            default:
                break;
        }

    }

    /**
     * Refreshed from prefs at the start of each startPasswordVerify. onActivityResult declares its
     * own local unlockStyle, which hides this field there.
     */
    private int pastStyle, unlockStyle;

    /**
     * if change style to NONE,verifyPassword.If goto another style but NONE,verifyPassword.
     */
    private void startPasswordVerify() {
        // Stored values are what saveSettings last wrote. They are compared with lockConfig's
        // unsaved choice below.
        pastStyle = prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
        unlockStyle = prefs.getInt("UNLOCK_STYLE", 0);
        // The saved and chosen password styles differ. Screens are started for request code 2, so
        // a RESULT_OK return saves through onActivityResult.
        if (lockConfig.unlockPasswordStylePast != pastStyle) {
            // No password is saved yet: verify_password is false, and the screen matches the new
            // choice. A choice of 1 picks GPicture when lockConfig.unlockStyle is 11, otherwise
            // Number. A choice of 2 picks PPicture when currentStyle is 4, otherwise Pattern. Any
            // other choice starts nothing.
            if (pastStyle == 0) {
                if (lockConfig.unlockPasswordStylePast == 1) {
                    if (lockConfig.unlockStyle == 11) {
                        prefs.put("verify_password", false);
                        prefs.put("app_verify_password", true);
                        startActivityForResult(new Intent(this,
                                        LockGPicturePasswordActivity.class),
                                2);
                    } else {
                        prefs.put("verify_password", false);
                        prefs.put("app_verify_password", true);
                        startActivityForResult(new Intent(this,
                                        LockNumberPasswordActivity.class),
                                2);
                    }

                } else if (lockConfig.unlockPasswordStylePast == 2) {
                    // Tests the onResume snapshot, whereas the branch for choice 1 above tests the
                    // live lockConfig.unlockStyle.
                    if (currentStyle == 4) {
                        prefs.put("verify_password", false);
                        prefs.put("app_verify_password", true);
                        startActivityForResult(new Intent(this,
                                        LockPPicturePasswordActivity.class),
                                2);
                    } else {
                        prefs.put("verify_password", false);
                        prefs.put("app_verify_password", true);
                        startActivityForResult(new Intent(this,
                                        LockPatternPasswordActivity.class),
                                2);
                    }

                }
            } else if (pastStyle == 1) {
                // A password of style 1 is saved: the old one must be verified first, so
                // verify_password is true. The stored UNLOCK_STYLE picks the screen, with 11
                // meaning GPicture.
                if (unlockStyle == 11) {
                    prefs.put("verify_password", true);
                    prefs.put("app_verify_password", true);
                    startActivityForResult(new Intent(this,
                                    LockGPicturePasswordActivity.class),
                            2);
                } else {
                    prefs.put("verify_password", true);
                    prefs.put("app_verify_password", true);
                    startActivityForResult(new Intent(this,
                                    LockNumberPasswordActivity.class),
                            2);
                }


            } else if (pastStyle == 2) {
                // A password of style 2 is saved: verify it with PPicture when the stored unlock
                // style is 4, otherwise with Pattern. Stored values other than 0, 1 and 2 start
                // nothing.
                if (unlockStyle == 4) {
                    prefs.put("verify_password", true);
                    prefs.put("app_verify_password", true);
                    startActivityForResult(new Intent(this,
                                    LockPPicturePasswordActivity.class),
                            2);
                } else {
                    prefs.put("verify_password", true);
                    prefs.put("app_verify_password", true);
                    startActivityForResult(new Intent(this,
                                    LockPatternPasswordActivity.class),
                            2);
                }


            }
        } else {

            // The saved and chosen styles match. Screens start without a result, so nothing is
            // saved on return. The pattern family is checked first, then the number family. With
            // no stored password, style 0 or a style without a password shows the warning, and any
            // other style opens PasswordSettingActivity.
            if (PasswordStyles.isPatternStyle(currentStyle, lockConfig.unlockPasswordStylePast)) {
                if (passwordHelper.hasPatternPassword()) {

                    // verify_password true with app_verify_password false marks a plain check of
                    // the existing password, not a change.
                    prefs.put("verify_password", true);
                    prefs.put("app_verify_password", false);
                    startActivity(new Intent(this,
                            LockPatternPasswordActivity.class));
                } else {
                    if (currentStyle == 4) {
                        if (passwordHelper.hasPatternPassword()) {
                            prefs.put("verify_password", true);
                            prefs.put("app_verify_password", false);
                            startActivity(new Intent(this,
                                    LockPPicturePasswordActivity.class));
                        } else {

                            if (PasswordStyles.isNumberStyle(currentStyle, lockConfig.unlockPasswordStylePast)) {
                                if (passwordHelper.hasNumberPassword()) {

                                    // Style 11 checks its number password through the GPicture
                                    // screen, and every other number style uses the number pad.
                                    if (currentStyle == 11) {
                                        prefs.put("verify_password", true);
                                        prefs.put("app_verify_password", false);
                                        startActivity(new Intent(this,
                                                LockGPicturePasswordActivity.class));
                                    } else {
                                        prefs.put("verify_password", true);
                                        prefs.put("app_verify_password", false);
                                        startActivity(new Intent(this,
                                                LockNumberPasswordActivity.class));
                                    }
                                } else {
                                    if (currentStyle == 0
                                            || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                                        showPasswordWarning();
                                    } else {
                                        Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                                        startActivity(setIntent);
                                    }
                                }

                            } else {
                                if (currentStyle == 0
                                        || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                                    showPasswordWarning();
                                } else {
                                    Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                                    startActivity(setIntent);
                                }
                            }
                        }
                    } else {
                        if (PasswordStyles.isNumberStyle(currentStyle, lockConfig.unlockPasswordStylePast)) {
                            if (passwordHelper.hasNumberPassword()) {

                                if (currentStyle == 11) {
                                    prefs.put("verify_password", true);
                                    prefs.put("app_verify_password", false);
                                    startActivity(new Intent(this,
                                            LockGPicturePasswordActivity.class));
                                } else {
                                    prefs.put("verify_password", true);
                                    prefs.put("app_verify_password", false);
                                    startActivity(new Intent(this,
                                            LockNumberPasswordActivity.class));
                                }
                            } else if (currentStyle == 0
                                    || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                                showPasswordWarning();
                            } else {
                                Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                                startActivity(setIntent);
                            }
                        } else if (currentStyle == 0
                                || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                            showPasswordWarning();
                        } else {
                            Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                            startActivity(setIntent);
                        }
                    }
                }
            } else {
                // Not a pattern style. Style 4 with a saved pattern still goes to PPicture, and
                // everything else takes the same number-style path as above.
                if (currentStyle == 4) {
                    if (passwordHelper.hasPatternPassword()) {
                        prefs.put("verify_password", true);
                        prefs.put("app_verify_password", false);
                        startActivity(new Intent(this,
                                LockPPicturePasswordActivity.class));
                    } else {
                        if (PasswordStyles.isNumberStyle(currentStyle, lockConfig.unlockPasswordStylePast)) {
                            if (passwordHelper.hasNumberPassword()) {

                                if (currentStyle == 11) {
                                    prefs.put("verify_password", true);
                                    prefs.put("app_verify_password", false);
                                    startActivity(new Intent(this,
                                            LockGPicturePasswordActivity.class));
                                } else {
                                    prefs.put("verify_password", true);
                                    prefs.put("app_verify_password", false);
                                    startActivity(new Intent(this,
                                            LockNumberPasswordActivity.class));
                                }
                            } else {
                                if (currentStyle == 0
                                        || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                                    showPasswordWarning();
                                } else {
                                    Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                                    startActivity(setIntent);
                                }
                            }

                        } else {
                            if (currentStyle == 0
                                    || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                                showPasswordWarning();
                            } else {
                                Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                                startActivity(setIntent);
                            }
                        }
                    }
                } else {
                    // Example: currentStyle 3 and a number style with a stored number password
                    // opens LockNumberPasswordActivity. If no number password is stored,
                    // PasswordSettingActivity opens.
                    if (PasswordStyles.isNumberStyle(currentStyle, lockConfig.unlockPasswordStylePast)) {
                        if (passwordHelper.hasNumberPassword()) {

                            if (currentStyle == 11) {
                                prefs.put("verify_password", true);
                                prefs.put("app_verify_password", false);
                                startActivity(new Intent(this,
                                        LockGPicturePasswordActivity.class));
                            } else {
                                prefs.put("verify_password", true);
                                prefs.put("app_verify_password", false);
                                startActivity(new Intent(this,
                                        LockNumberPasswordActivity.class));
                            }
                        } else if (currentStyle == 0
                                || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                            showPasswordWarning();
                        } else {
                            Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                            startActivity(setIntent);
                        }
                    } else if (currentStyle == 0
                            || PasswordStyles.isStyleWithoutPassword(currentStyle, lockConfig.unlockPasswordStylePast)) {
                        showPasswordWarning();
                    } else {
                        Intent setIntent = new Intent(this, PasswordSettingActivity.class);
                        startActivity(setIntent);
                    }
                }
            }
        }
    }


    /**
     * Launches the package when installed, otherwise opens the link through MarketOpener with its
     * flag set to true.
     */
    private void openAdLink() {
        if (ImageUtils.isAppInstalled(LockerApplication.getAppContext(), "com.diy.applock")) {
            ImageUtils.launchApp(this, "com.diy.applock");
        } else {
            MarketOpener.openUrl(this,
                    "https://app.adjust.com/4cr0mp", true);
        }
    }

    public void showLuckyDialog() {
        if (luckyDialog == null) {
            luckyDialog = new LuckyTableDialog(this);
        }
        // Animations are set before each show, on a dialog that may be newly built.
        luckyDialog.getWindow().setWindowAnimations(R.style.dialog_lucky);
        luckyDialog.show();
    }

    /* save all settings. */
    public void saveSettings() {
        // Any exception from the writes, the password save, the file copy or the environment
        // checks is caught and shown as a save_failed toast. Writes made before the failure stay
        // stored.
        try {
            // save all settings
            prefs.put("DIGIT_COLOR", lockConfig.digitColor);
            prefs.put("DIGIT_SHAPE_RESID", lockConfig.digitShapeResId);
            // After this write the saved and chosen password styles match, so the next tile press
            // takes the matching branch of startPasswordVerify.
            prefs.put("UNLOCK_PASSWORD_STYLE_PAST",
                    lockConfig.unlockPasswordStylePast);
            prefs.put("UNLOCK_STYLE", lockConfig.unlockStyle);
            prefs.putString("LOCK_PATTERN_SOURCE",
                    lockConfig.patternSource);

            prefs.put("PLUGIN_CALENDAR", lockConfig.calendarEnabled);
            prefs.put("PLUGIN_CALENDAR_TIME_SIZE_ONE",
                    lockConfig.getCalendarTimeSize());
            prefs.put("PLUGIN_CALENDAR_DATE_SIZE_ONE",
                    lockConfig.getCalendarDateSize());
            prefs.put("PLUGIN_CALENDAR_COLOR", lockConfig.calendarColor);
            prefs.put("PLUGIN_CALENDAR_FONT", lockConfig.calendarFont);

            prefs.put("PLUGIN_ONLY_TEXT_SIZE_ONE",
                    lockConfig.getOnlyTextSize());
            prefs.put("PLUGIN_ONLY_TEXT", lockConfig.onlyTextEnabled);
            prefs.put("PLUGIN_ONLY_TEXT_COLOR",
                    lockConfig.getOnlyTextColor());
            prefs.put("PLUGIN_ONLY_TEXT_SIZE_ONE",
                    lockConfig.getOnlyTextSize());

            prefs.put("PLUGIN_COUNT_UP_TIME", lockConfig.getCountUpTime());
            prefs.put("PLUGIN_COUNT_UP_TEXT_SIZE",
                    lockConfig.getCountUpTextSize());
            prefs.put("PLUGIN_COUNT_UP_TIME_SIZE",
                    lockConfig.getCountUpTimeSize());
            prefs.put("PLUGIN_COUNT_UP_COLOR", lockConfig.getCountUpColor());
            prefs.put("PLUGIN_COUNT_DOWN", lockConfig.countDownEnabled);
            prefs.put("PLUGIN_COUNT_DOWN_TIME",
                    lockConfig.getCountDownTime());
            prefs.put("PLUGIN_COUNT_DOWN_TEXT_SIZE",
                    lockConfig.getCountDownTextSize());
            prefs.put("PLUGIN_COUNT_DOWN_TIME_SIZE",
                    lockConfig.getCountDownTimeSize());
            prefs.put("PLUGIN_COUNT_DOWN_COLOR",
                    lockConfig.getCountDownColor());

            prefs.put("SLIDE_COLOR", lockConfig.slideColor);
            prefs.putString("SLIDE_TEXT", lockConfig.getSlideText());
            prefs.put("SLIDE_FONT", lockConfig.slideFont);
            prefs.put("SLIDE_FONT_SIZE",
                    lockConfig.getSlideFontSize());

            prefs.put("UNLOCK_MYNAME",
                    lockConfig.unlockMyName);

            prefs.put("MYNAME_COLOR", lockConfig.mynameColor);
            prefs.putString("MYNAME_TEXT", lockConfig.mynameText);
            prefs.put("MYNAME_FONT", lockConfig.mynameFont);

            prefs.put("TIME_PASSCODE", lockConfig.timePasscode);
            prefs.put("NOT_SHOW_CAMERA", lockConfig.cameraHidden);
            prefs.put("PLUGIN_STYLE", lockConfig.getPluginStyle());

            // A null pattern list or an empty numberPassword leaves the stored password unchanged.
            // Nothing is cleared here.
            if (lockConfig.getPatternList() != null)
                passwordHelper.savePattern(lockConfig
                        .getPatternList());
            // The number password is saved with a second argument of 0.
            if (!TextUtils.isEmpty(lockConfig.numberPassword))
                passwordHelper.saveNumberPassword(lockConfig.numberPassword, 0);
            // When set, this copies the current wallpaper file to the background path and clears
            // the flag. backgroundIndex becomes one less than WallpaperList.load's return, so a
            // return of 5 gives 4.
            if (lockConfig.enabled) {
                FileHelper.copy(
                        WallpaperList.getCurrentPath(LockerApplication.getAppContext()),
                        ImageUtils.getBackgroundPath(
                                LockerApplication.getAppContext()));
                lockConfig.enabled = false;
                ArrayList wallpapers = new ArrayList();
                lockConfig.backgroundIndex = WallpaperList.load(wallpapers, this) - 1;
            }
            // Written every time, whether or not the block above changed the index.
            prefs.put("CURRENT_BACKGROUND_INDEX", lockConfig.backgroundIndex);
            // The environment checks run in order, and the first match opens the setup screen with
            // its title shown. Only when none match does the background refresh start and the
            // recommend screen open.
            if (LockerEnvironment.needsMiuiSetup(this)) {
                openMiuiSetup(true);
            } else if (LockerEnvironment.isMiuiV6() && !LockerEnvironment.hasFloatPermission(this)) {
                openMiuiSetup(true);
            } else if (LockerEnvironment.isMiuiV5() && !LockerEnvironment.hasFloatPermission(this)) {
                openMiuiSetup(true);
            } else {
                startBackgroundTask();
                openRecommend();
            }

        } catch (Exception e) {
            Toast.makeText(this, R.string.save_failed,Toast.LENGTH_SHORT).show();
        }
    }

    final void showUpdateDialog() {
        // The guard covers the one-second post from onCreate, which can fire after the activity
        // starts finishing.
        if (!isFinishing()) {
            View updateView = inflater.inflate(
                    R.layout.view_show_update, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(updateView);
            // builder.show() returns the dialog already shown. Both button listeners receive it so
            // that either can dismiss it.
            final AlertDialog dialog = builder.show();

            TextView tv_message = (TextView) updateView
                    .findViewById(R.id.update_content);
            // TextUtils.isEmpty treats null as empty, so a missing stored text also falls back to
            // move_update.
            if (!TextUtils.isEmpty(updateContent)) {
                tv_message.setText(updateContent);
            } else {
                tv_message.setText(R.string.move_update);
            }

            ((Button) updateView.findViewById(R.id.cancel))
                    .setOnClickListener(new CancelUpdateListener(this, dialog));

            ((Button) updateView.findViewById(R.id.save))
                    .setOnClickListener(new SaveUpdateListener(this, dialog));
        }
    }

    private void openMiuiSetup(boolean showSaveTitle) {
        Intent setMIUIIntent = new Intent(this, SetMIUIActivity.class);
        // The boolean reaches the setup screen as the SHOW_TITLE extra. Every caller here passes
        // true.
        setMIUIIntent.putExtra("SHOW_TITLE", showSaveTitle);
        startActivity(setMIUIIntent);
    }

    private void showPasswordWarning() {
        View layout = inflater.inflate(R.layout.view_warn_set_password,
                null);

        TextView warnTip = (TextView) layout.findViewById(R.id.warn_tip);
        // The tip text is replaced only when no style is chosen. Otherwise the layout's own text
        // stays.
        if (currentStyle == 0) {
            warnTip.setText(R.string.need_set_style);
        }
        // The final true makes the popup focusable.
        warnPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background drawable set, outside touches can dismiss the popup as
        // setOutsideTouchable asks.
        warnPopup.setBackgroundDrawable(getApplicationContext().getResources()
                .getDrawable(R.drawable.transparent));
        warnPopup.setAnimationStyle(R.style.menushow);
        warnPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        warnPopup.setTouchable(true);
        warnPopup.setOutsideTouchable(true);
        layout.setFocusableInTouchMode(true);

        // Anchored below the password tile. The post below closes it after 1000 ms if the user has
        // not.
        warnPopup.showAsDropDown(selectPasswordView);
        warnPopup.update();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (warnPopup != null) {
                    warnPopup.dismiss();
                }
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Code 33 only ever sets NOTIFICATION_PREVIEW to true: through the notification-listener
        // check where supported, otherwise through the accessibility check. It never clears it.
        if (requestCode == 33) {
            if (ImageUtils.isNotificationListenerSupported()) {
                if (ImageUtils.isNotificationListenerEnabled(this)) {
                    new SettingsStore(LockerApplication.getAppContext()).putBoolean(
                            "NOTIFICATION_PREVIEW", true);
                }
            } else {
                if (ImageUtils.isAccessibilityEnabled(this)) {
                    new SettingsStore(LockerApplication.getAppContext()).putBoolean(
                            "NOTIFICATION_PREVIEW", true);
                }
            }
        }

        // Password screen succeeded. While FIRST_UNLOCK_QUESTION is true and a style is chosen,
        // style 6, 7 or 9 saves directly only when its matching field is 0. Otherwise the question
        // dialog opens instead of saving here. For example, style 6 with unlockMyName 1 shows the
        // dialog.
        if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {

            int unlockStyle = lockConfig.unlockStyle;

            if (prefs.getBoolean("FIRST_UNLOCK_QUESTION", true)
                    && unlockStyle != 0) {
                if ((unlockStyle == 6
                        && lockConfig.unlockMyName == 0)
                        || (unlockStyle == 7
                        && lockConfig.unlockMyLover == 0)
                        || (unlockStyle == 9 && lockConfig.unlockPuzzle == 0)) {
                    saveSettings();
                } else {
                    prefs.put("FIRST_UNLOCK_QUESTION", true);
                    ConfirmQuestionDialog.newInstance(1).show(getSupportFragmentManager(), "dialog");
                }
            } else {
                saveSettings();
            }
        } else if (requestCode == 3) {
            // The wallpaper chooser returned successfully, so the finished dialog is shown.
            if (resultCode == Activity.RESULT_OK) {
                showWallpaperSetDialog();
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && withoutPassword()) {
            // No password to set or verify: saved at once. Other choices save through the tile.
            saveSettings();
        }
    }

    private void showWallpaperSetDialog() {
        if (wallpaperSetDialog == null) {
            wallpaperSetDialog = new WallpaperSetFinishedDialog(this);
        }
        // nativeAdLoader is assigned in onCreate. This must not run before that.
        wallpaperSetDialog.setAdLoader(nativeAdLoader);
        wallpaperSetDialog.getWindow().setWindowAnimations(R.style.Theme_Dialog_Anim);
        wallpaperSetDialog.show();
        // Clearing the field makes every call build a fresh dialog.
        wallpaperSetDialog = null;
    }

    /**
     * Assigned from the application's shared manager in onCreate.
     */
    private AdLoader nativeAdLoader;
    SettingsStore appPrefs;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run. The
        // process kill itself happens in onDestroy after the cleanup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            shouldKillProcess = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the activity is destroyed so that their windows are not
        // left attached. The optional process kill comes last, after all cleanup.
        WallpaperHelper.release(this);
        pingNativeAd.destroy();
        if (wallpaperSetDialog != null) {
            if (wallpaperSetDialog.isShowing()) {
                wallpaperSetDialog.dismiss();
            }
            wallpaperSetDialog = null;
        }
        if (luckyDialog != null) {
            if (luckyDialog.isShowing()) {
                luckyDialog.dismiss();
            }
            luckyDialog = null;
        }

        if(adDialog != null){
            adDialog.dismiss();
        }
        if (shouldKillProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    /**
     * Opens the recommend screen and switches active_locker_preference back on, refreshing the
     * locker, only if it was off. A follow-up task then runs 500 ms later.
     */
    private void openRecommend() {
        Intent intent = new Intent(this, RecommendActivity.class);
        startActivity(intent);
        if (!appPrefs.getBoolean("active_locker_preference", true)) {
            appPrefs.putBoolean("active_locker_preference", true);
            ImageUtils.refreshLocker(LockerApplication.getAppContext());
        }
        handler.postDelayed(new RecommendFollowUpTask(this), 500);
    }


    /**
     * Errors leave nativeAdContainer as it was.
     */
    @Override
    public void onAdError(com.facebook.ads.AdError adError) {

    }

    @Override
    public void onAdsLoaded() {

        // Removes the previous scroll view so that repeated loads replace the ads instead of
        // stacking them.
        if (fbAdView != null) {
            nativeAdContainer.removeView(fbAdView);
        }
        fbAdView = new com.facebook.ads.NativeAdScrollView(this, fbNativeAd,
                com.facebook.ads.NativeAdView.Type.HEIGHT_300);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        float marginTop = getResources().getDimension(R.dimen.card_marginTop);
        // The dimension is cut to whole pixels, so 12.6 becomes 12. The bottom margin below is
        // handled the same way.
        int px = (int) marginTop;
        lp.topMargin = px;

        float marginBottom = getResources().getDimension(R.dimen.card_marginBottom);
        px = (int) marginBottom;
        lp.bottomMargin = px;
        fbAdView.setLayoutParams(lp);
        nativeAdContainer.addView(fbAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Both buttons send their clicks to this activity's onClick, which dismisses the dialog
     * through unkillerDialog.
     */
    final void showUnkillerDialog() {
        if (!isFinishing()) {
            View unkillerView = inflater.inflate(
                    R.layout.view_set_unkiller, null);
            unkillerView.findViewById(R.id.unkiller_cancel).setOnClickListener(this);
            unkillerView.findViewById(R.id.unkiller_set).setOnClickListener(this);

            unkillerDialog = new AlertDialog.Builder(this)
                    .setView(unkillerView).create();
            unkillerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            unkillerDialog.show();
        }
    }


    /**
     * Its only caller is the final branch of saveSettings. Each call starts a new plain thread.
     */
    private void startBackgroundTask() {
        // Refreshes the wallpaper off the main thread. saveSettings returns before this finishes.
        Thread lockerTask = new Thread(new WallpaperRefreshTask(this));
        lockerTask.start();
    }

    Dialog progressDialog;

    void runWithProgress(String channel, String packageName) {
        // The progress dialog is built once and reused. It is shown before the share thread
        // starts, so it is on screen while the work runs.
        if (progressDialog == null) {
            View progressView = LayoutInflater.from(this).inflate(
                    R.layout.view_progress, null);
            progressDialog = new Dialog(this,
                    android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setContentView(progressView);
        }
        progressDialog.show();
        // The runnable receives this activity with the channel label and package name.
        Thread shareThread = new Thread(new ShareRunnable(this, channel, packageName));
        shareThread.start();
    }
}
