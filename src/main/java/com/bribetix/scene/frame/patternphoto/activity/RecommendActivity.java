/*
 * Screen shown after applying, offering sharing, a rate card, a launcher promotion and an
 * interstitial ad. onCreate wires each button to onClick. It shows the LINE and WeChat share
 * buttons only when those apps are installed, and the rate card only until HAD_RATE_DIY is true,
 * which either rate button sets. onCreate also logs the AFTER_APPLY ad event and may start loading
 * an interstitial; onDestroy stops and destroys that ad manager and releases the native ad view.
 * The decline button sends feedback through the first channel that is available.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.InterstitialAdManager;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.CardViewNativeAD;
import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    private Analytics analytics;
    /**
     * In this class it holds only the HAD_RATE_DIY flag, kept apart from prefs.
     */
    private PreferenceStore ratePrefs;
    private SettingsStore prefs;
    private SwitchButton autoStartSwitch;
    private InterstitialAdManager interstitialAds;
    /**
     * Looked up in onCreate and null-checked in onDestroy before it is released.
     */
    private CardViewNativeAD nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        nativeAdView = (CardViewNativeAD) findViewById(R.id.facebookads_layout);
        interstitialAds = InterstitialAdManager.getInstance(RecommendActivity.this);

        prefs = new SettingsStore(getApplicationContext());
        // recommend_type defaults to 1, both when there is no intent and when the extra is
        // missing; only 2 changes the text, to the wallpaper-download message.
        int type = 1;
        Intent intent = getIntent();

        if (intent != null) {
            type = intent.getIntExtra("recommend_type", 1);
        }

        if (type == 2) {
            TextView saveTV = (TextView) findViewById(R.id.save_tv);
            saveTV.setText(R.string.wallpaper_download_succeed);
        }

        findViewById(R.id.share_facebook).setOnClickListener(this);
        // The Facebook share button is always shown. The LINE and WeChat buttons below appear, and
        // get a click listener, only when their package is installed.
        findViewById(R.id.share_facebook).setVisibility(View.VISIBLE);
        findViewById(R.id.button_ok).setOnClickListener(this);

        if (ImageUtils.isAppInstalled(this, "jp.naver.line.android")) {
            findViewById(R.id.share_line).setOnClickListener(this);
            findViewById(R.id.share_line).setVisibility(View.VISIBLE);
        }
        if (ImageUtils.isAppInstalled(this, "com.tencent.mm")) {
            findViewById(R.id.share_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.share_weixin).setOnClickListener(this);
        }

        analytics = Analytics.getInstance(this);
        ratePrefs = new PreferenceStore(getApplicationContext());

        // Once HAD_RATE_DIY is true the rate card stays hidden, so its buttons get no listener
        // after the user has rated or declined.
        if (!ratePrefs.getBoolean("HAD_RATE_DIY", false)) {
            findViewById(R.id.rate_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rate_nope).setOnClickListener(this);
            findViewById(R.id.rate_star).setOnClickListener(this);
        }

        analytics.trackEvent("AD_FROM", "AFTER_APPLY",
                null, null);

        setupAppPromotion();

        // Loads an interstitial when FACEBOOK_INTERSTITIAL is true, which it is when unset, or
        // when AdUtils.isOlderThanDay accepts FACEBOOK_TIME; if no time is saved, the current time
        // is passed. init runs before loadAd, which reads prefs.
        if (prefs.getBoolean("FACEBOOK_INTERSTITIAL", true)
                || AdUtils.isOlderThanDay(prefs.getLong("FACEBOOK_TIME", System.currentTimeMillis()))) {
            interstitialAds.init();
            interstitialAds.loadAd(prefs);
        }
    }

    /**
     * Shows the launcher promotion card when that launcher is not installed.
     */
    private void setupAppPromotion() {
        CardView cardView = (CardView) findViewById(R.id.recommend_layout);
        boolean hadInstalledSolo = ImageUtils.isAppInstalled(this, "home.solo.launcher.free");
        if (!hadInstalledSolo) {
            cardView.setVisibility(View.VISIBLE);
            NetworkImageView logo = (NetworkImageView) findViewById(R.id.app_logo);
            ImageView soloLogo = (ImageView) findViewById(R.id.app_logo_solo);
            TextView name = (TextView) findViewById(R.id.app_name);
            TextView desc = (TextView) findViewById(R.id.app_desc);
            // Swaps the network-loaded logo for the bundled one, so the card needs no image
            // download.
            logo.setVisibility(View.GONE);
            name.setText(R.string.diy_solo);
            desc.setText(R.string.solo_desc);
            soloLogo.setVisibility(View.VISIBLE);
            cardView.setOnClickListener(new AppPromoClickListener(RecommendActivity.this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_line:
                analytics.trackEvent("APP_SOCIAL", "LINE", "FRIENDS", null);
                ShareHelper.shareToApp(this, "jp.naver.line.android", ImageUtils.getShareText(this));
                break;
            case R.id.share_weixin:
                ShareHelper.shareToWechat(this, ImageUtils.getShareText(this));
                break;
            case R.id.share_facebook:
                ShareHelper.shareToFacebook(this, 0);
                break;
            // Feedback channels are tried in order: LINE with FeatureSupport approval, then WeChat
            // with approval, then Gmail through Analytics, and last any mailto handler. Only the
            // first that applies runs.
            case R.id.rate_nope:
                if (ImageUtils.isAppInstalled(this, "jp.naver.line.android")
                        && FeatureSupport.supportsLineFeedback()) {
                    Intent intent = new Intent(this, LineFeedbackActivity.class);
                    startActivity(intent);
                } else if (ImageUtils.isAppInstalled(this, "com.tencent.mm")
                        && FeatureSupport.supportsWechatFeedback()) {
                    Intent intent = new Intent(this, WechatFeedbackActivity.class);
                    startActivity(intent);
                } else if (ImageUtils.isAppInstalled(this, "com.google.android.gm")) {
                    analytics.sendFeedback(this);
                } else {
                    try {
                        // The message carries the device model and Android release, and the
                        // subject carries the app version name. Any exception from building or
                        // starting the intent, such as no app handling mailto, is dropped.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        String product = Build.MODEL;
                        String osVersion = Build.VERSION.RELEASE;
                        String message = getString(R.string.feedback_message, product,
                                osVersion);
                        String buildNumber = FeatureSupport.getVersionName(this);
                        String subject = getString(R.string.feedback_subject, buildNumber);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                        startActivity(emailIntent);
                    } catch (Exception e) {
                    }
                }

                // Set whichever channel ran, so the rate card stays hidden from then on.
                ratePrefs.putBoolean("HAD_RATE_DIY", true);
                break;
            case R.id.rate_star:
                ImageUtils.openMarket(this);
                // Opening the store also counts as rated.
                ratePrefs.putBoolean("HAD_RATE_DIY", true);
                break;
            case R.id.button_ok:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34) {
            if (resultCode == RESULT_OK) {
                prefs.putBoolean("AUTO_START_DIY", true);
                autoStartSwitch.setChecked(true);
            } else {
                prefs.putBoolean("AUTO_START_DIY", false);
                autoStartSwitch.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ad manager is stopped and destroyed before super.onDestroy; the native view is
        // released only if it was found.
        interstitialAds.stop();
        interstitialAds.destroy();
        if (nativeAdView != null) {
            nativeAdView.releaseAd();
        }
        super.onDestroy();
    }
}
