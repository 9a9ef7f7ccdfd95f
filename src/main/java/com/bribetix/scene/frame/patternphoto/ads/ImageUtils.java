package com.bribetix.scene.frame.patternphoto.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.service.LockScreenService;
import com.bribetix.scene.frame.slide.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Files of the lock screen's pictures, and the app-wide helpers around them.
 */
public class ImageUtils {

    /** Creates the storage folder that every picture path below lives in. */
    public static void init(Activity activity) {
        new File(getStoragePath(activity)).mkdirs();
    }

    /** The app's storage folder, ending with a separator. */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + Constants.DIY_LOCKER_DIR;
    }

    public static String getWallpaperPath(Context context) {
        return getStoragePath(context) + "wallpaper.jpg";
    }

    public static String getLockWallpaperPath(Context context) {
        return getStoragePath(context) + "lock_wallpaper.jpg";
    }

    public static String getPointNormalPath(Context context) {
        return getStoragePath(context) + "point_normal.png";
    }

    public static String getPointPressedPath(Context context) {
        return getStoragePath(context) + "point_pressed.png";
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes the bitmap the lock screen's wallpaper. */
    public static void applyWallpaper(Context context, Bitmap bitmap) {
        saveBitmap(getLockWallpaperPath(context), bitmap);
    }

    public static void saveWallpaper(Context context, Bitmap bitmap) {
        saveBitmap(getWallpaperPath(context), bitmap);
    }

    /** Tells a shown lock screen that the wallpaper changed. */
    public static void refreshWallpaper(Context context) {
        context.sendBroadcast(new Intent(Constants.ACTION_CHANGE_WALLPAPER_SLIDE));
    }

    /** Drops the cached wallpaper bitmaps, so the next read decodes the new files. */
    public static void refreshWallpaperCache(Context context) {
        BitmapFitter.getInstance(context).removeCache(getWallpaperPath(context));
        BitmapFitter.getInstance(context).removeCache(getLockWallpaperPath(context));
    }

    // Pictures of the keypad styles 3, 5 and 8 and of the picture pattern (4): the croppers write
    // the picked pictures ("pnin_3.jpg"), the style editors the shaped tiles ("pnin_mask_3.jpg").

    /** A file in the storage folder. */
    public static String getFilePath(Context context, String name) {
        return getStoragePath(context) + name;
    }

    public static String getStyleThreePicturePath(Context context, String digit) {
        return getFilePath(context, "pnin_" + digit + ".jpg");
    }

    public static String getStyleFivePicturePath(Context context, String digit) {
        return getFilePath(context, "lnin_" + digit + ".jpg");
    }

    public static String getStyleEightPicturePath(Context context, String digit) {
        return getFilePath(context, "cnin_" + digit + ".jpg");
    }

    public static String getStyleThreeMaskPath(Context context, String digit) {
        return getFilePath(context, "pnin_mask_" + digit + ".jpg");
    }

    public static String getStyleFiveMaskPath(Context context, String digit) {
        return getFilePath(context, "lnin_mask_" + digit + ".jpg");
    }

    public static String getStyleEightMaskPath(Context context, String digit) {
        return getFilePath(context, "cnin_mask_" + digit + ".jpg");
    }

    /** The picture of pattern cell "1" to "9". */
    public static String getPinPicturePath(Context context, String digit) {
        return getFilePath(context, "ppin_" + digit + ".jpg");
    }

    /** The shaped tile of pattern cell "1" to "9". */
    public static String getPinMaskPath(Context context, String digit) {
        return getFilePath(context, "ppin_mask_" + digit + ".jpg");
    }

    /** Piece "0" to "11" of the grid picture, row by row. */
    public static String getGridPicturePath(Context context, String index) {
        return getFilePath(context, "grid_" + index + ".jpg");
    }

    public static String getGridMaskPath(Context context, String index) {
        return getFilePath(context, "grid_mask_" + index + ".jpg");
    }

    // Cell places (top-left corners) of the keypads. The picture keypads are 5.5 cells wide and
    // 6 high, with digit i at index i and Cancel at index 10.

    private static Point cellAt(float x, float y, int cellWidth, int cellHeight) {
        return new Point((int) (x * cellWidth), (int) (y * cellHeight));
    }

    /** Style 3: a phone keypad, 1-9 in three rows, then 0 and Cancel. */
    public static Point createPointStyle3(int i, int viewWidth, int viewHeight, int cellWidth, int cellHeight) {
        int slot = i == 0 ? 10 : i == 10 ? 11 : i - 1;
        return cellAt(0.625f + (slot % 3) * 1.625f, 0.4f + (slot / 3) * 1.4f, cellWidth, cellHeight);
    }

    /** Style 5: a heart, 1-4 on the lobes, 5-9 below them, 0 at the tip, Cancel beside it. */
    public static Point createPointStyle5(int i, int viewWidth, int viewHeight, int cellWidth, int cellHeight) {
        final float[][] heart = { { 2.25f, 4.4f }, { 0.2f, 0.4f }, { 1.35f, 0.1f }, { 3.15f, 0.1f },
                { 4.3f, 0.4f }, { 0.35f, 1.75f }, { 2.25f, 1.2f }, { 4.15f, 1.75f }, { 1.2f, 3.0f },
                { 3.3f, 3.0f }, { 4.3f, 4.8f } };
        return cellAt(heart[i][0], heart[i][1], cellWidth, cellHeight);
    }

    /** Style 8: 1-9 and 0 clockwise on a circle from the top, Cancel in the middle. */
    public static Point createPointStyle8(int i, int viewWidth, int viewHeight, int cellWidth, int cellHeight) {
        if (i == 10) {
            return cellAt(2.25f, 2.5f, cellWidth, cellHeight);
        }
        double angle = Math.toRadians(-90 + ((i + 9) % 10) * 36);
        return cellAt(2.25f + 2.1f * (float) Math.cos(angle), 2.5f + 2.1f * (float) Math.sin(angle),
                cellWidth, cellHeight);
    }

    /** Picture pattern style: cell 1-9 of a 3x3 grid in a view 5.5 cells wide and 5 high. */
    public static Point getPinPosition(int number, int viewWidth, int viewHeight, int cellWidth, int cellHeight) {
        return cellAt(0.625f + (number - 1) % 3 * 1.625f, 0.5f + (number - 1) / 3 * 1.5f, cellWidth, cellHeight);
    }

    /** Picture pattern: cell 1-9 of a 3x3 grid in a view 4 cells square. */
    public static Point getCellPosition(int number, int viewWidth, int viewHeight, int cellWidth, int cellHeight) {
        return cellAt(0.25f + (number - 1) % 3 * 1.25f, 0.25f + (number - 1) / 3 * 1.25f, cellWidth, cellHeight);
    }

    /** Grid picture: cell 0-11 of 3 columns and 4 rows, padding around and between cells. */
    public static Point getGridPosition(int i, int cellWidth, int cellHeight, int padding) {
        return new Point(padding + i % 3 * (cellWidth + padding), padding + i / 3 * (cellHeight + padding));
    }

    // Files of the wallpapers, the share image and the style photos.

    public static String getBlurWallpaperPath(Context context) {
        return getFilePath(context, "blur_wallpaper.jpg");
    }

    /** The background the lock config was saved with. */
    public static String getBackgroundPath(Context context) {
        return getFilePath(context, "background.jpg");
    }

    public static String getShareImagePath(Context context) {
        return getFilePath(context, "share.jpg");
    }

    // Styles 6, 7 and 9: the croppers write the picked photos ("myphoto.jpg"), which the style
    // editors shape; their apply saves the shaped photos ("myphoto_mask.png") for the lock screen.

    public static String getMyNameImagePath(Context context) {
        return getFilePath(context, "myphoto.jpg");
    }

    public static String getMyBoyImagePath(Context context) {
        return getFilePath(context, "myboy.jpg");
    }

    public static String getMyGirlImagePath(Context context) {
        return getFilePath(context, "mygirl.jpg");
    }

    public static String getPuzzleImagePath(Context context) {
        return getFilePath(context, "puzzle.jpg");
    }

    public static String getMyPhotoPath(Context context) {
        return getFilePath(context, "myphoto_mask.png");
    }

    public static String getBoyPhotoPath(Context context) {
        return getFilePath(context, "myboy_mask.png");
    }

    public static String getGirlPhotoPath(Context context) {
        return getFilePath(context, "mygirl_mask.png");
    }

    public static String getPuzzlePhotoPath(Context context) {
        return getFilePath(context, "puzzle_mask.png");
    }

    /** Saves the bitmap scaled to width x height as JPEG. */
    public static boolean saveBitmap(String path, Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        boolean saved = saveBitmap(path, scaled);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return saved;
    }

    /** Writes a copy of the picture file at source, scaled to width x height, to target. */
    public static boolean saveScaledCopy(String source, String target, int width, int height) {
        Bitmap bitmap = BitmapFitter.decode(null, source, width, height);
        if (bitmap == null) {
            return false;
        }
        boolean saved = saveBitmap(target, bitmap, width, height);
        bitmap.recycle();
        return saved;
    }

    /** The bitmap turned by degrees clockwise; the source is recycled when a new one is made. */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The file path of a picked image: the media store's DATA column, or the Uri's own path. */
    public static String getPathFromUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /** Opens the gallery; the picked image comes back to onActivityResult with request 16. */
    public static void pickImageFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Makes a picture the system wallpaper: a file path, or a path inside the assets
     * ("wallpaper/default_wallpaper2.jpg"). False when it cannot be read or set.
     */
    public static boolean setWallpaper(String path) {
        Context context = LockerApplication.getInstance();
        try (InputStream in = new File(path).exists() ? new FileInputStream(path) : context.getAssets().open(path)) {
            WallpaperManager.getInstance(context).setStream(in);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Drops the lock wallpaper file and its cached bitmap. */
    public static void clearWallpaper(Context context) {
        new File(getLockWallpaperPath(context)).delete();
        refreshWallpaperCache(context);
    }

    /**
     * Saves the bitmap as the wallpaper file and drops its cached decode; with null only the
     * cached bitmap is released, and the next lock reads the file again.
     */
    public static void setWallpaper(Context context, Bitmap bitmap) {
        saveWallpaper(context, bitmap);
        BitmapFitter.getInstance(context).removeCache(getWallpaperPath(context));
    }

    // Other apps and the system.

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the app of a lock-screen message; a phone message with a number opens the dialer. */
    public static void openApp(Context context, String packageName, String number) {
        if ("com.android.phone".equals(packageName) && !TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            launchApp(context, packageName);
        }
    }

    /** The app's page in the market app, or on the market's web site without one. */
    public static void openAppPage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** This app's own market page (update, rate). */
    public static void openMarket(Activity activity) {
        openAppPage(activity, activity.getPackageName());
    }

    public static void downloadSoloLauncher(Activity activity) {
        openAppPage(activity, "home.solo.launcher.free");
    }

    public static void openLockerPromotion(Activity activity) {
        openAppPage(activity, "com.ztapps.bribetix");
    }

    /** The system page of this app, where it can be kept from being stopped. */
    public static void openUnkillerSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }

    /** (Re)starts the lock-screen service, which reads the locker and status-bar settings anew. */
    public static void refreshLocker(Context context) {
        context.startService(new Intent(context, LockScreenService.class));
    }

    /** The package of the app in front. */
    public static String getTopPackage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getPackageName();
    }

    /** Whether the package is a home screen app. */
    public static boolean isLauncherPackage(Context context, String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** The chat apps: their icons head the notification row, and their messages are kept per title. */
    public static final List<String> appPackages = Arrays.asList("com.whatsapp", "com.facebook.orca",
            "jp.naver.line.android", "com.tencent.mm", "com.kakao.talk");

    public static final Collection<String> titledPackages = appPackages;

    /** The app's icon; null when it is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The titles of the notification sounds; titleToId gets each title's media id. */
    public static String[] getRingtoneTitles(Context context, Map titleToId) {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        List<String> titles = new ArrayList<String>();
        while (cursor != null && cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            titleToId.put(title, cursor.getInt(RingtoneManager.ID_COLUMN_INDEX));
            titles.add(title);
        }
        return titles.toArray(new String[titles.size()]);
    }

    /** The text shared to friends: the invitation and the app's market link. */
    public static String getShareText(Context context) {
        return context.getString(R.string.share_text,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /** Today's weekday and date in the device's language, e.g. "Monday, March 3". */
    public static String formatDate(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /** The hour and minute of a message in the device's time format, as the lock clock shows it. */
    public static String formatTime(Context context, long time) {
        return DateFormat.format(DateFormat.is24HourFormat(context) ? "kk:mm" : "h:mm", time).toString();
    }

    /** The clock greets at the greeting times while the calendar plugin is on. */
    public static boolean isGreetingEnabled(Context context) {
        return new PreferenceStore(context).getBoolean("PLUGIN_CALENDAR", true);
    }

    /** Whether a device policy has turned the camera off. */
    public static boolean isCameraRestricted() {
        DevicePolicyManager policy = (DevicePolicyManager) LockerApplication.getInstance()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        return policy != null && policy.getCameraDisabled(null);
    }

    /** Notification listeners exist from Android 4.3 on; before, messages come through accessibility. */
    public static boolean isNotificationListenerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName());
    }

    /** True once, on the first start of the home screen. */
    public static boolean isFirstLaunchPending(PreferenceStore store) {
        boolean pending = store.getBoolean("FIRST_LAUNCH_PENDING", true);
        store.putBoolean("FIRST_LAUNCH_PENDING", false);
        return pending;
    }

    /** Set while the clock app was opened from the lock screen, so coming back shows the lock. */
    public static boolean isClockReturnPending(Context context) {
        return new SettingsStore(context).getBoolean("CLOCK_RETURN_LOCKER", false);
    }

    public static void clearClockReturn(Context context) {
        new SettingsStore(context).putBoolean("CLOCK_RETURN_LOCKER", false);
    }

    /** The system lock: SystemLockGate.LOCK_NONE, LOCK_SHOWN (keyguard up) or LOCK_SECURE (secure keyguard up). */
    public static int getLockState(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.inKeyguardRestrictedInputMode()) {
            return SystemLockGate.LOCK_NONE;
        }
        return keyguard.isKeyguardSecure() ? SystemLockGate.LOCK_SECURE : SystemLockGate.LOCK_SHOWN;
    }

    /** The time passcode: the current time as four digits, hhmm or HHmm as the device shows time. */
    public static boolean checkTimePassword(Context context, String input) {
        String pattern = DateFormat.is24HourFormat(context) ? "HHmm" : "hhmm";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date()).equals(input);
    }
}
