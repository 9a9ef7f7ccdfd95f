/*
 * Root lock-screen frame that stacks the wallpaper, its blurred copy, a dimming mask, the page
 * workspace and a drag layer. Inflation finds these views and loads the wallpaper; layoutWorkspace
 * must then run to build the pages and register for message events. Workspace scrolls, page
 * changes, and messages being shown or hidden all feed updateBlurAlpha or the fade helpers. These
 * share hasMessage, pendingMessage and blurLoaded to set how visible the blur and mask are.
 * Lifecycle, message, battery and unlock-source calls go to the workspace when it exists, and
 * showToast plays a short fading text.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.BlurHelper;
import com.bribetix.scene.frame.patternphoto.ads.CameraShortcut;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen.MessageInfo;
import com.bribetix.scene.frame.patternphoto.lockscreen.DragViewLayout;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryEvent;
import com.bribetix.scene.frame.patternphoto.customviews.LockerEnvironment;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

public class LockScreen extends FrameLayout implements OnInteractListener, OnMessageChangeListener {
    private static final String TAG = LockScreen.class.getSimpleName();

    private LockWorkspace workspace;
    private RecyclingImageView backgroundView;
    private RecyclingImageView blurView;
    private RecyclingImageView maskView;
    private DragViewLayout dragView;

    private Context context;
    private SettingsStore settings;
    private PreferenceStore prefs;

    private int pageIndex;
    private String wallpaperPath;
    /**
     * Becomes true when a message is shown at an index above 0, and false again when one is hidden
     * at index 0. While true, the blur is forced opaque and the mask follows scrolling.
     */
    private boolean hasMessage = false;
    /**
     * Stays false until setBlurBitmap applies a blurred bitmap; until then updateBlurAlpha does
     * nothing.
     */
    private boolean blurLoaded = false;
    /**
     * Set by requestUnlock and cleared when the page with order value 2 is shown; while it is set,
     * scrolling fades the blur as 1 - ratio.
     */
    private boolean pendingMessage;
    private AnimatorSet toastAnimator;
    FrameLayout toastView;
    boolean toastRunning = false;
    Handler handler = new Handler();

    public LockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the application context rather than the one passed in; the toast inflation and the
        // wallpaper load use it.
        this.context = context.getApplicationContext();
        settings = new SettingsStore(LockerApplication.getInstance());
        prefs = new PreferenceStore(LockerApplication.getInstance());
        pageIndex = 0;
        // Uses the stored wallpaper file when it exists, otherwise the bundled asset image.
        File file = new File(ImageUtils.getWallpaperPath(LockerApplication.getInstance()));
        if (file.exists()) {
            wallpaperPath = ImageUtils.getWallpaperPath(LockerApplication.getInstance());
        } else {
            wallpaperPath = "file:///android_asset/wallpaper/default_wallpaper2.jpg";
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
        setListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        setBackgroundColor(0xFF000000);
        super.onAttachedToWindow();
    }

    private void findViews() {
        backgroundView = (RecyclingImageView) this.findViewById(R.id.background_bg);
        blurView = (RecyclingImageView) this.findViewById(R.id.background_blur);
        maskView = (RecyclingImageView) this.findViewById(R.id.image_mask);
        workspace = (LockWorkspace) this.findViewById(R.id.workspace);
        dragView = (DragViewLayout) this.findViewById(R.id.dragview);
        // Runs during inflation and after the image views are found, because both loaders write
        // into those views.
        refreshBackground();
    }

    private void setListeners() {
        workspace.setOnInteractListener(this);
    }

    /**
     * Call after inflation. cameraUnavailable is set when, on Lollipop or later, canUseCamera is
     * false, or on any version when the camera is restricted (&& binds before ||). Dragging the
     * camera is blocked by any of the three flags. The workspace gets the preference separately
     * from the other two.
     */
    public void layoutWorkspace(int unlockStyle, int passwordStyle) {
        workspace.layoutScreens(unlockStyle, passwordStyle);
        workspace.setOnMessageChangeListener(this);
        boolean forbiddenCamera = prefs.getBoolean("NOT_SHOW_CAMERA", false);
        boolean cameraUnavailable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !CameraShortcut.canUseCamera(context) || ImageUtils.isCameraRestricted()) {
            cameraUnavailable = true;
        }
        boolean hasSuggestApp = LockerEnvironment.hasSuggestApp();
        boolean forbiddenCameraDrag = hasSuggestApp || forbiddenCamera || cameraUnavailable;
        dragView.setNotAllowDragCamera(forbiddenCameraDrag);
        boolean forbiddenCameraWorkSpace = hasSuggestApp || cameraUnavailable;
        workspace.setShortcutCameraVisible(!forbiddenCamera, forbiddenCameraWorkSpace);
    }

    public void refreshBackground() {
        loadWallpaper();
        // Blur is on unless VISUAL_BLUR is stored as false.
        if (settings.getBoolean("VISUAL_BLUR", true)) {
            loadBlur();
        }
    }

    /**
     * Null or recycled bitmaps are ignored. Here the blur is computed on the calling thread and
     * blurLoaded is left unchanged, so scroll-driven alpha still waits for setBlurBitmap.
     */
    public void setWallpaper(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        backgroundView.setImageBitmap(bitmap);
        if (settings.getBoolean("VISUAL_BLUR", true)) {
            blurView.setImageBitmap(BlurHelper.blur(bitmap));
        }
    }


    protected void loadWallpaper() {
        if (!TextUtils.isEmpty(wallpaperPath)) {
            BitmapFitter.getInstance(context).loadBitmap(wallpaperPath, backgroundView, ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight, true);
        }
    }

    // Uses the cached blurred wallpaper, or builds it on a background thread when none is cached
    protected void loadBlur() {
        Bitmap bmp = BitmapFitter.getInstance(LockerApplication.getInstance()).getCachedBitmap("KEY_WALLPAPER_BLUR");
        // True when nothing usable is cached: none, or a recycled one.
        if (bmp == null || bmp.isRecycled()) {
            // A new thread starts on each call that finds no usable cached bitmap.
            new Thread(new BlurLoader(this)).start();
        } else {
            setBlurBitmap(bmp);
        }
    }

    /**
     * Ignored when the blur view is missing or the bitmap is null or recycled. The blur starts
     * fully transparent, so it shows only once scrolling or a message raises its alpha.
     */
    final void setBlurBitmap(Bitmap bitmap) {
        if (blurView == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        blurLoaded = true;
        blurView.setImageBitmap(bitmap);
        blurView.setAlpha(0.0f);
    }


    @Override
    public void onScreenChanged(int screenID) {
        // An empty screen order leaves nothing to map, so the call does nothing.
        if (workspace == null || workspace.getScreenOrder().size() <= 0) {
            return;
        }
        // screenID is a position, and the order value says which page sits there. Value 2 calls
        // updateBlurAlpha with 0 and clears both the message package and pendingMessage; any other
        // value calls it with 1. pageIndex is only ever 0 in this class, so those calls always
        // run.
        long orderID = workspace.getScreenOrder().get(screenID);
        if (orderID == 2L) {
            if (pageIndex == 0) {
                updateBlurAlpha(0);
            }
            workspace.clearMsgPkgname();
            pendingMessage = false;
        } else if (pageIndex == 0) {
            updateBlurAlpha(1.0f);
        }
        if (dragView != null) {
            // The drag layer receives the order value rather than the position, and is told that
            // scrolling has stopped.
            dragView.setCurrentScreen((int) orderID);
            dragView.setWorkSpaceScrollState(false);
        }
    }

    @Override
    public void onScroll(int screenID, float ratio) {
        // Only the size of the ratio matters: -0.4 and 0.4 give the same alpha.
        updateBlurAlpha(Math.abs(ratio));
    }

    /**
     * Without messages, the blur alpha equals ratio and the mask is zeroed. With messages, the
     * blur is raised to 1 and the mask follows 1 - ratio, so ratio 0.3 gives mask 0.7. While
     * pendingMessage is set, the blur is then overridden to 1 - ratio. Any exception is swallowed.
     */
    private void updateBlurAlpha(float ratio) {
        if (blurLoaded) {
            try {
                if (blurView != null) {
                    if (!hasMessage) {
                        blurView.setAlpha(ratio);
                    } else {
                        if (blurView.getAlpha() < 1.0f) {
                            blurView.setAlpha(1.0f);
                        }
                    }
                    if (pageIndex == 0 && dragView != null) {
                        if (pendingMessage) {
                            blurView.setAlpha(1.0f - ratio);
                        }
                    }
                }
                if (maskView != null) {
                    if (hasMessage) {
                        maskView.setAlpha(1.0f - ratio);
                    } else {
                        if (maskView.getAlpha() > 0) {
                            maskView.setAlpha(0);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void pauseWorkspace() {
        if (workspace != null) {
            workspace.onScreenPause();
        }
    }

    public void resumeWorkspace() {
        if (workspace != null) {
            workspace.onScreenResume();
        }
    }

    public void addMessage(MessageInfo message) {
        if (workspace != null) {
            workspace.addMessage(message);
        }
    }

    public void removeMessage(String pkgName) {
        if (workspace != null) {
            workspace.removeMessage(pkgName);
        }
    }

    @Override
    public void onMessageShown(int index, int size) {
        // Only an index above 0 marks messages as present, and only index 1 fades the blur in. The
        // size is forwarded in every case.
        if (index > 0) {
            hasMessage = true;
            if (index == 1) {
                fadeIn(blurView);
            }
        }
        setMessageChange(size);
    }

    @Override
    public void onMessageHidden(int index, int size) {
        // Only index 0 clears hasMessage and fades the blur out.
        if (index == 0) {
            hasMessage = false;
            if (blurView != null) {
                fadeOut(blurView);
            }
        }
        setMessageChange(size);
    }

    @Override
    public void onMessageCountChanged(int size) {
        setMessageChange(size);
    }

    /**
     * The count and the hasMessage flag go to the workspace first; the mask is then shown and
     * faded in, or faded and hidden, by that same flag.
     */
    private void setMessageChange(int size) {
        if (workspace != null) {
            workspace.setMessageCount(size, hasMessage);
        }
        if (hasMessage) {
            maskView.setVisibility(View.VISIBLE);
            fadeIn(maskView);
        } else {
            fadeOut(maskView);
            maskView.setVisibility(View.INVISIBLE);
        }
    }

    public void updateBattery(BatteryEvent event) {
        if (workspace != null) {
            workspace.updateBatteryView(event);
        }
    }

    /**
     * Drops both image bitmaps and leaves the mask alone; any exception is swallowed.
     */
    public void clearImages() {
        try {
            if (backgroundView != null) {
                backgroundView.setImageBitmap(null);
            }
            if (blurView != null) {
                blurView.setImageBitmap(null);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs only when the view is not already opaque, and always starts from 0, so a view at alpha
     * 0.6 drops to 0 and climbs to 1 over 500 ms.
     */
    private void fadeIn(View target) {
        if (target != null && target.getAlpha() < 1.0f) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha", new float[]{0f, 1f});
            anim.setDuration(500L);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }
    }

    /**
     * Runs only when the view is not already clear, and always starts from 1, dropping to 0 over
     * 500 ms.
     */
    private void fadeOut(View target) {
        if (target != null && target.getAlpha() > 0.0f) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha", new float[]{1f, 0f});
            anim.setDuration(500L);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }
    }

    /**
     * msg is a string resource id, and the toast view is inflated once and reused. A running
     * animation is cancelled first. The text then fades in for 300 ms, holds for 800 ms and fades
     * out for 300 ms, about 1.4 s in all. synchronized keeps concurrent callers from interleaving
     * these steps, and failures are swallowed.
     */
    public synchronized void showToast(int msg) {
        try {
            if (toastView == null) {
                toastView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_lockscreen_toast, null);
            }
            if (toastRunning && toastAnimator != null) {
                toastAnimator.cancel();
                toastAnimator = null;
            }
            TextView titleView = (TextView) toastView.findViewById(R.id.toast);
            titleView.setText(msg);
            ObjectAnimator showAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0, 1);
            showAnim.setDuration(300);

            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(titleView, "alpha", 1, 0);
            hideAnim.setDuration(300);
            hideAnim.setStartDelay(800);

            toastAnimator = new AnimatorSet();
            toastAnimator.playSequentially(showAnim, hideAnim);
            toastAnimator.addListener(new ToastAnimationListener(this));
            toastAnimator.start();
        } catch (Exception e) {
        }
    }

    /**
     * This runs only when a workspace exists. The source goes to the workspace and pendingMessage
     * is set, so later scrolls fade the blur as 1 - ratio until the slide page is shown.
     */
    public void requestUnlock(String source) {
        if (workspace != null) {
            workspace.onMessageSourceChanged(source);
            pendingMessage = true;
        }
    }

    /**
     * Both shuffle calls are passed to the drag layer when it exists.
     */
    public void hideShuffleWallpaper() {
        if (dragView != null) {
            dragView.hideShuffleWallpaper();
        }
    }

    public void showShuffleWallpaper() {
        if (dragView != null) {
            dragView.showShuffleWallpaper();
        }
    }
}
