/*
 * Shows the splash image, then on create records the install or upgrade, applies one-time defaults
 * and reads launch extras. First install stores the version code and time; an upgrade re-enables
 * the locker. When the launching intent names a package and drawable, that package's bitmap is
 * loaded and handed to the main thread. The static handler and pendingIndex outlive an instance.
 * onDestroy clears the handler, and navigateAfterDelay then navigates at once instead of after the
 * delay.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.BitmapUtils;
import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperFileUtil;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.slide.R;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {
    /**
     * Ten keys, one per index 0 to 9.
     */
    public static final String[] bitmapPathKeys = new String[]{"PICTURE_BITMAP_PATH_ZERO", "PICTURE_BITMAP_PATH_ONE", "PICTURE_BITMAP_PATH_TWO",
            "PICTURE_BITMAP_PATH_THREE", "PICTURE_BITMAP_PATH_FOUR", "PICTURE_BITMAP_PATH_FIVE",
            "PICTURE_BITMAP_PATH_SIX", "PICTURE_BITMAP_PATH_SEVEN", "PICTURE_BITMAP_PATH_EIGHT",
            "PICTURE_BITMAP_PATH_NINE", };
    LockStyleConfig lockStyleManager;
    /**
     * Static and cleared in onDestroy; navigateAfterDelay checks it for null before use.
     */
    private static SplashHandler handler;
    /**
     * In milliseconds, so navigation follows one second after navigateAfterDelay.
     */
    private final int splashDelay = 1000;
    PreferenceStore store;
    private SettingsStore preferences;
    private Analytics tracker;
    private BitmapUtils imageLoader;
    /**
     * Static, so it outlives this instance. It is set from the slide extra with a default of 0,
     * and cleared once SplashNavigateRunnable has passed it on.
     */
    static int pendingIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Keeps the screen on and hides the status bar while the splash shows. The translucent
        // bars are added only on KitKat and later, where those flags exist.
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        window.setAttributes(params);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_start);
        imageLoader = new BitmapUtils(this);
        imageLoader.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        imageLoader.display(findViewById(R.id.splash_image), "assets/splash_wallpaper_4.jpg");
        ImageUtils.init(this);
        tracker = Analytics.getInstance(getApplicationContext());
        handler = new SplashHandler(this);
        store = new PreferenceStore(LockerApplication.getInstance());
        preferences = new SettingsStore(LockerApplication.getInstance());
        preloadWallpaper();

        // A missing FIRST_INSTALL key counts as a first install.
        if (store.getBoolean("FIRST_INSTALL", true)) {
            store.putInt("VERSION_CODE", FeatureSupport.getVersionCode(getApplicationContext()));
            store.putLong("UPDATE_TIME", System.currentTimeMillis());
            // first install open device track,not update
            tracker.trackEvent("APP_ACTIVE", "APP_CHANNEL",
                    "GOOGLE", null);
        } else {
            int newVersionCode = FeatureSupport
                    .getVersionCode(getApplicationContext());
            // The fallback equals the new code, so a missing stored code never counts as an
            // upgrade. For example, stored 12 and current 13 re-activate the locker and store 13.
            int oldVersionCode = store.getInt(
                    "VERSION_CODE", newVersionCode);

            // Newer, update version code
            if (newVersionCode > oldVersionCode) {
                preferences.putBoolean("active_locker_preference", true);
                store.putInt("VERSION_CODE", newVersionCode);
            }
        }
        // Runs once: the flag is cleared before its body. A sound default is written only when
        // unlock sound is already on.
        if (store.getBoolean("THIRD_INSTALL", true)) {
            store.putBoolean("THIRD_INSTALL", false);
            SettingsStore settingsStore = new SettingsStore(this);
            if (settingsStore.getBoolean("PLAY_UNLOCK_SOUND", false)) {
                settingsStore.putString("SYSTEM_RING_DEFAULT_SUMMARY",
                        getResources().getString(R.string.show_sound_default_summary_default));
                settingsStore.putString("UNLOCK_RING", "1");
            }
        }
        // wallpaper drawable handed over by the launching intent
        try {
            Intent currentIntent = getIntent();
            // Only intents carrying EXTRA_INTENT_FROM are handled. The bitmap is loaded here, and
            // SplashBitmapRunnable is posted to the main handler only if loading succeeded.
            if (currentIntent != null && !TextUtils.isEmpty(currentIntent.getStringExtra("EXTRA_INTENT_FROM"))) {
                ScreenConfig config = ScreenConfig.getInstance();
                String packageName = currentIntent.getStringExtra("PACKAGE_NAME");
                String drawableName = currentIntent.getStringExtra("BACKGROUND_BITMAP_PATH");
                Bitmap wallBitmap = null;

                wallBitmap = loadPackageBitmap(
                        LockerApplication.getInstance(),
                        packageName, drawableName);
                if (wallBitmap != null) {
                    LockerApplication.mainHandler.post(new SplashBitmapRunnable(this, wallBitmap, currentIntent, config, packageName));
                }
            }
            if (currentIntent != null && !TextUtils.isEmpty(currentIntent.getStringExtra(Constants.EXTRA_NOTIFICATION_FROM_SLIDE))) {
                // The slide index falls back to 0 when the extra is absent.
                pendingIndex = currentIntent.getIntExtra(Constants.EXTRA_NOTIFICATION_SLIDE, 0);
            }
        } catch (Exception ignored) {
        }
        WallpaperFileUtil.prepare(this);
    }

    /**
     * With no handler, as after onDestroy, navigation runs at once on the UI thread instead of
     * being delayed.
     */
    final void navigateAfterDelay() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, splashDelay);
        } else {
            runOnUiThread(new SplashNavigateRunnable(this));
        }
    }

    public void preloadWallpaper() {
        LockerApplication.mainHandler.post(new WallpaperInitTask(this));
    }

    final void setDefaultWallpaper() {
        Bitmap bitmap = null;
        String url = "file:///android_asset/wallpaper/default_wallpaper2.jpg";
        try {
            InputStream is = getAssets().open(
                    url.substring(
                            "file:///android_asset/"
                                    .length()));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        if (bitmap != null) {
            ImageUtils.saveBitmap(ImageUtils.getWallpaperPath(LockerApplication.getInstance()), bitmap);
            ImageUtils.applyWallpaper(this, bitmap);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so a later navigateAfterDelay takes the immediate path rather than posting to a
        // handler from a destroyed instance.
        handler = null;
        super.onDestroy();
    }

    /**
     * Decodes a drawable, by name, from another installed package's resources. It returns null if
     * the package is missing, the name cannot be decoded, any exception is thrown, or memory runs
     * out.
     */
    final Bitmap loadPackageBitmap(Context context, String themePackageName, String drawbleKey) {

        Bitmap bitmap = null;
        try {
            Context themeContext = context.createPackageContext(themePackageName, Context.CONTEXT_IGNORE_SECURITY);

            int bitmap_id = themeContext.getResources().getIdentifier(
                    drawbleKey, "drawable", themePackageName);

            bitmap = BitmapFactory.decodeResource(themeContext.getResources(), bitmap_id);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }
}
