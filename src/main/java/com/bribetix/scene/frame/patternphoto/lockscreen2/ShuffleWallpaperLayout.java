/*
 * Runs the shuffle-wallpaper panel of the lock screen. The first layout starts a spinning loader
 * animation, and startShuffle starts NextWallpaperTask; loadNextWallpaper picks wallpapers from
 * the list shared in LockerApplication and has Glide fetch them into a screen-sized target.
 * onWallpaperLoaded, onLoadFailed or a tap on the blurred spinner plays the exit animation, and
 * the flags animationStarted and resultShown keep the enter and exit animations from starting
 * twice. showResultLayout and hideResultLayout slide the result panel. Progress goes out as
 * ACTION_SHUFFLE_WALLPAPER_SLIDE broadcasts: value 2 on attach, and value 1 with a record URL
 * after a download or with an empty URL as a reset.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.CleanResultAdManager;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.wallpaper.LiveWallpaperItem;
import com.bribetix.scene.frame.patternphoto.wallpaper.LiveWallpaperLoader;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperFileUtil;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperPageView;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.slide.R;
import com.pingstart.adsdk.NativeAd;

import java.io.File;

public class ShuffleWallpaperLayout extends FrameLayout implements View.OnClickListener, WallpaperPageView {

    private LiveWallpaperLoader wallpaperLoader;
    private SettingsStore preferences;
    private PreferenceStore downloadRecord;
    LockScreen lockScreen;
    private int touchSlop;
    /**
     * Where the current gesture went down; moves are measured from here against touchSlop.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Stays true while the gesture is still a tap: it is set on down and cleared once a move
     * leaves the slop or any other action arrives.
     */
    private boolean touchPressed;
    private RecyclingImageView loadImage;
    RecyclingImageView loadBlurImage;
    LinearLayout resultLayout;
    private RecyclingImageView backImage;
    private RecyclingImageView downloadImage;
    /**
     * Top edge given to loadImage in onLayout; it stays 0 unless setLoadImageBottom is called
     * before layout.
     */
    private int loadImageBottom;
    private AnimatorSet animatorSet;
    /**
     * Set only by playEnterAnimation; the blur tap and the exit animation do nothing until it is
     * true.
     */
    private boolean animationStarted = false;
    /**
     * Set as the exit animation begins, so a second exit request, such as a tap and a load
     * callback arriving together, is ignored.
     */
    boolean resultShown = false;
    LiveWallpaperItem currentWallpaper;
    Bitmap wallpaperBitmap;
    ScreenConfig screenConfig;
    private NextWallpaperTask nextWallpaperTask;
    Context context;
    /**
     * A single Glide target sized to the full screen, reused for every request and cleared to
     * cancel one.
     */
    private WallpaperLoadTarget loadTarget;
    /**
     * Carries message 1002, which startShuffle posts one second ahead and which onDownloadFinished
     * and detach remove.
     */
    ShuffleMessageHandler handler;

    CleanResultAdManager adHelper;
    NativeAd nativeAd;
    com.pingstart.adsdk.Ad adResponse;

    public ShuffleWallpaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenConfig = ScreenConfig.getInstance();
        wallpaperLoader = new LiveWallpaperLoader(context.getApplicationContext());
        // With this view as its listener, the loader reports back through onWallpapersLoaded,
        // onRequestFailed and onNoMoreWallpapers.
        wallpaperLoader.setListener(this);
        preferences = new SettingsStore(this.context);
        downloadRecord = new PreferenceStore(this.context);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        loadTarget = new WallpaperLoadTarget(this, screenConfig.screenWidth, screenConfig.screenHeight);
        handler = new ShuffleMessageHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadImage = (RecyclingImageView) findViewById(R.id.load_image);
        loadBlurImage = (RecyclingImageView) findViewById(R.id.load_blur_image);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        backImage = (RecyclingImageView) findViewById(R.id.back);
        downloadImage = (RecyclingImageView) findViewById(R.id.download);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sendShuffleStart();
        // Click listeners are attached on each attach, right after the start broadcast with value
        // 2.
        loadBlurImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The spins and the pending stop go first, then the pending image request before the
        // loader. The null check keeps a second detach from releasing the loader twice.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        handler.removeMessages(1002);
        releaseLoadTarget();
        if (wallpaperLoader != null) {
            wallpaperLoader.release();
            wallpaperLoader = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps within the touch slop reach the children; everything else is intercepted.
        int action = MotionEventCompat.getActionMasked(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchPressed = true;
                touchDownX = x;
                touchDownY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                // With a touchSlop of 8 px and a down at (100, 200), a move to (105, 203) stays a
                // tap, while a move to (110, 200) is 10 px out, so it clears touchPressed and
                // intercepts.
                if (Math.abs(x - touchDownX) < touchSlop && Math.abs(y - touchDownY) < touchSlop) {
                    return false;
                }
                touchPressed = false;
                break;
            // An up passes to the child only if no earlier move left the slop, which is what lets
            // a plain tap click the buttons.
            case MotionEvent.ACTION_UP:
                if (touchPressed) {
                    return false;
                }
                break;
            // Cancel and pointer events end the tap and are intercepted.
            default:
                touchPressed = false;
                break;
        }
        return true;
    }

    /**
     * Consumes every event that reaches it, so touches never fall through to views beneath the
     * panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.load_blur_image){
            // The pending Glide request is cancelled first so no result arrives for it, then the
            // exit plays with success false.
            if (animationStarted && !resultShown) {
                releaseLoadTarget();
                playExitAnimation(false);
            }
        } else if(id == R.id.back){
            hideResultLayout(true);
        } else if(id == R.id.download){
            // The ad goes to CleanResultAdManager only when both the NativeAd and its response
            // exist, and the message is sent only if the manager is not already showing; the panel
            // is hidden with reset false either way.
            if(this.nativeAd != null && this.adResponse != null) {
                this.adHelper = CleanResultAdManager.getInstance();
                this.adHelper.setAds(this.adResponse, this.nativeAd);
                this.adHelper.setMode(2);
                if (!adHelper.isShown()) {
                    adHelper.sendMessage(196609);
                }
            }
            hideResultLayout(false);
        }
    }

    /**
     * Must be called before the first layout, since onLayout places loadImage at this value and
     * the enter animation measures its move from it.
     */
    public void setLoadImageBottom(int bottom) {
        loadImageBottom = bottom;
    }

    public void setLockScreen(LockScreen screen){
        lockScreen = screen;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // loadImage is null until inflation finishes. The positions are reapplied on every layout
        // pass, while the enter animation starts only once.
        if (loadImage != null) {
            loadImage.layout(loadImage.getLeft(), loadImageBottom, loadImage.getRight(), loadImageBottom + loadImage.getMeasuredHeight());
            // The blurred spinner's top sits at half the screen height, the point the enter
            // animation moves loadImage to.
            this.loadBlurImage.layout(this.loadBlurImage.getLeft(), this.screenConfig.screenHeight / 2, this.loadBlurImage.getRight(), this.screenConfig.screenHeight / 2 + this.loadBlurImage.getMeasuredHeight());
            playEnterAnimation();
        }
    }

    private void playEnterAnimation() {
        if (!animationStarted) {
            animationStarted = true;
            // With screenHeight 1920 and loadImageBottom 1500, the image moves by 960 - 1500 =
            // -540 px, up until its top lines up with the blurred spinner's.
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(loadImage, "translationY", 0f, (float) (screenConfig.screenHeight / 2 - loadImageBottom));
            moveIn.setDuration(300);

            // The scale overshoots to 2x and settles at 1.5x, running after the move because the
            // outer set is sequential.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(loadImage, "scaleX", 1.0f, 2.0f, 1.5f);
            scaleX.setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(loadImage, "scaleY", 1.0f, 2.0f, 1.5f);
            scaleY.setDuration(300);
            AnimatorSet scale = new AnimatorSet();
            scale.playTogether(scaleX, scaleY);

            // The infinite spins, at 600 ms per turn, keep the set from ever ending; only the
            // cancel in playExitAnimation or on detach stops them.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(loadImage, "rotation", 360f);
            rotation.setDuration(600);
            rotation.setRepeatCount(ObjectAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());

            // In the spin phase loadImage fades out from 300 to 600 ms while the blurred copy
            // fades in from 100 to 500 ms, so the blurred spinner takes over.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(loadImage, "alpha", 1.0f, 0.0f);
            fadeOut.setDuration(300);
            fadeOut.setStartDelay(300);

            ObjectAnimator show = ObjectAnimator.ofFloat(loadBlurImage, "alpha", 0.0f, 1.0f);
            show.setDuration(400);
            show.setStartDelay(100);
            show.addListener(new BlurAnimationListener(this));

            ObjectAnimator blurRotate = ObjectAnimator.ofFloat(loadBlurImage, "rotation", 360f);
            blurRotate.setDuration(600);
            blurRotate.setRepeatCount(ObjectAnimator.INFINITE);
            blurRotate.setInterpolator(new LinearInterpolator());

            AnimatorSet rotate = new AnimatorSet();
            rotate.playTogether(rotation, fadeOut, show, blurRotate);

            // Timing is the move from 0 to 300 ms, the scale from 300 to 600 ms, then the spin
            // phase from 600 ms on.
            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(moveIn, scale, rotate);

            animatorSet.start();
        }
    }

    private void playExitAnimation(boolean success) {
        if (animationStarted && !resultShown) {
            resultShown = true;
            if (animatorSet != null) {
                // Listeners on the enter set itself are dropped before it is cancelled, so nothing
                // attached to the set reacts to this cancel.
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            // Both spinners carry on from their current angle, the blurred one to 480° and
            // loadImage to 720° over 800 ms. Meanwhile the blur fades out from 200 to 600 ms and
            // loadImage returns to full opacity by 600 ms.
            ObjectAnimator blurRotation = ObjectAnimator.ofFloat(loadBlurImage, "rotation", 360f + 120f);
            blurRotation.setDuration(800);
            blurRotation.setInterpolator(new LinearInterpolator());

            ObjectAnimator rotation = ObjectAnimator.ofFloat(loadImage, "rotation", 360f + 360f);
            rotation.setDuration(800);
            rotation.setInterpolator(new LinearInterpolator());

            ObjectAnimator blurFadeOut = ObjectAnimator.ofFloat(loadBlurImage, "alpha", loadBlurImage.getAlpha(), 0.0f);
            blurFadeOut.setDuration(400);
            blurFadeOut.setStartDelay(200);

            ObjectAnimator show = ObjectAnimator.ofFloat(loadImage, "alpha", loadImage.getAlpha(), 1.0f);
            show.setDuration(600);

            ObjectAnimator turn = ObjectAnimator.ofFloat(loadImage, "rotation", 0f, 270f);
            turn.setDuration(600);
            turn.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(loadImage, "scaleX", loadImage.getScaleX(), 0.5f);
            shrinkX.setDuration(600);

            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(loadImage, "scaleY", loadImage.getScaleY(), 0.5f);
            shrinkY.setDuration(600);

            ObjectAnimator hide = ObjectAnimator.ofFloat(loadImage, "alpha", 1.0f, 0.0f);
            hide.setDuration(600);

            // Starts at 800 ms, once the spin above has ended, and runs to 1400 ms. loadImage
            // turns from 0° to 270° while easing out, shrinks to half size and fades away, so the
            // whole set ends at 1400 ms.
            AnimatorSet hideToSetResultLayout = new AnimatorSet();
            hideToSetResultLayout.setStartDelay(800);
            hideToSetResultLayout.playTogether(turn, shrinkX, shrinkY, hide);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(rotation, show, blurRotation, blurFadeOut, hideToSetResultLayout);
            // success is true only when the exit comes from onWallpaperLoaded; the blur tap and
            // onLoadFailed pass false.
            set.addListener(new ExitAnimationListener(this, success));
            set.start();
        }
    }

    final void showResultLayout(){
        // Slides the panel up from one panel height below its resting place to 0; a panel not yet
        // laid out has height 0 and does not move.
        Animator slideUp = ObjectAnimator.ofFloat(resultLayout, "translationY", resultLayout.getHeight(), 0);
        slideUp.setDuration(300);
        slideUp.setInterpolator(new DecelerateInterpolator());
        slideUp.addListener(new ResultShowListener(this));
        slideUp.start();
    }

    private void hideResultLayout(boolean reset){
        // The reverse slide, from 0 down by the panel's height; reset goes on to
        // ResultHideListener.
        Animator slideDown = ObjectAnimator.ofFloat(resultLayout, "translationY", 0, resultLayout.getHeight());
        slideDown.setDuration(300);
        slideDown.setInterpolator(new DecelerateInterpolator());
        slideDown.addListener(new ResultHideListener(this, reset));
        slideDown.start();
    }

    final void loadNativeAd() {
        // The ad kept here is the one the download click later hands to CleanResultAdManager, and
        // AdCallback receives its load result.
        this.nativeAd = new NativeAd(this.context, 1004, 1690, "YOUR_PLACEMENT_ID", true);
        this.nativeAd.setAdListener(new AdCallback(this));
        this.nativeAd.loadAd();
    }

    final void loadNextWallpaper(){
        // Skip wallpapers already saved locally; once the list is used up, ask the loader again and restart.
        try{
            // Entries are fetched by key equal to shuffleIndex. Take a list of three where items 0
            // and 1 are already on disk: both are skipped by recursion, item 2 is requested and
            // the index ends at 3. The next call finds 3 >= 3, asks the loader again and resets
            // the index to 0.
            if (LockerApplication.shuffleWallpapers != null && LockerApplication.shuffleIndex < LockerApplication.shuffleWallpapers.size()) {
                String url = ((LiveWallpaperItem) LockerApplication.shuffleWallpapers.get(LockerApplication.shuffleIndex)).imageUrl;
                String filename = WallpaperFileUtil.getFilePath(context, url);
                File file = new File(filename);
                if (file != null && file.exists()) {
                    // Recursion goes one level deeper for each wallpaper already on disk.
                    LockerApplication.shuffleIndex++;
                    loadNextWallpaper();
                } else {
                    loadWallpaper((LiveWallpaperItem) LockerApplication.shuffleWallpapers.get(LockerApplication.shuffleIndex));
                    LockerApplication.shuffleIndex++;
                }
            } else {
                // The new list arrives through onWallpapersLoaded, which calls back into this
                // method. Any exception in this method is swallowed, and neither the exit
                // animation nor the error message is started from here.
                wallpaperLoader.loadWallpapers();
                LockerApplication.shuffleIndex = 0;
            }
        } catch (Exception e){
        }
    }

    public void startShuffle() {
        // Each call creates a new NextWallpaperTask and runs it on the shared thread pool rather
        // than the serial AsyncTask queue.
        nextWallpaperTask = new NextWallpaperTask(this);
        nextWallpaperTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        handler.sendEmptyMessageDelayed(1002, 1000);
    }

    public void stopShuffle() {
        // Only a task that has not finished is cancelled, with interruption; the reset broadcast
        // goes out in every case.
        if (nextWallpaperTask != null && nextWallpaperTask.getStatus() != AsyncTask.Status.FINISHED) {
            nextWallpaperTask.cancel(true);
        }
        sendShuffleReset();
    }

    /**
     * A non-empty filename is stored, announced with refresh_adapter 2 and then recorded with
     * currentWallpaper's record URL, which needs loadWallpaper to have run. A null or empty
     * filename sends the reset instead.
     */
    void onDownloadFinished(String filename) {
        handler.removeMessages(1002);
        if(!TextUtils.isEmpty(filename)) {
            preferences.putBoolean("SHUFFLE_WALLPAPER_DOWNLOADED", true);
            preferences.putString("NEW_WALLPAPER_FILE", filename);
            Intent intent = new Intent("WALLPAPER_DOWNLOAD_RECEIVE");
            intent.putExtra("refresh_adapter", 2);
            intent.putExtra("download_filename", filename);
            this.context.sendBroadcast(intent);
            sendDownloadRecord(currentWallpaper.recordUrl);
        } else {
            sendShuffleReset();
        }
    }

    @Override
    public void onWallpapersLoaded(SparseArray sparseArray) {
        // A null or empty result is ignored, with no retry and no error shown.
        if(sparseArray != null && sparseArray.size() > 0){
            LockerApplication.shuffleWallpapers = sparseArray;
            loadNextWallpaper();
        }
    }

    @Override
    public void onRequestFailed() {
        onLoadFailed();
    }

    @Override
    public void onNoMoreWallpapers() {
        // Dropping the shared list makes the next loadNextWallpaper go straight to the loader.
        if (LockerApplication.shuffleWallpapers != null) {
            LockerApplication.shuffleWallpapers.clear();
            LockerApplication.shuffleWallpapers = null;
        }
        onLoadFailed();
    }

    private void loadWallpaper(LiveWallpaperItem item){
        // currentWallpaper is set even for a null item or an empty URL, and in that case no
        // request is made.
        currentWallpaper = item;
        if(item != null && !TextUtils.isEmpty(item.imageUrl)) {
            // Results go to the shared loadTarget, and a new request into the same Glide target
            // replaces any older one still pending.
            Glide.with(this.context).load(item.imageUrl).asBitmap().into(loadTarget);
        }
    }

    private void releaseLoadTarget() {
        if (loadTarget != null) {
            // Clearing the target cancels its pending request, so no late result reaches this
            // view.
            Glide.clear(loadTarget);
        }
    }

    final void onWallpaperLoaded(){
        playExitAnimation(true);
    }

    final void onLoadFailed(){
        // The exit plays as a failure, then the error message shows through the lock screen if one
        // has been set.
        playExitAnimation(false);
        showLockMessage(R.string.wallpaper_load_error);
    }

    void showLockMessage(int messageRes) {
        if (lockScreen != null) {
            lockScreen.showToast(messageRes);
        }
    }

    void sendPackageBroadcast(String packageName) {
        // The reset broadcast goes out before the unlock-app broadcast that carries the package
        // name.
        sendShuffleReset();
        Intent intent = new Intent(Constants.ACTION_UNLOCK_APP_SLIDE);
        intent.putExtra("EXTRA_PKGNAME", packageName);
        this.context.sendBroadcast(intent);
    }

    final void sendShuffleReset() {
        // A reset is the download-record broadcast with an empty URL.
        sendDownloadRecord("");
    }

    private void sendDownloadRecord(String url) {
        Intent intent = new Intent(Constants.ACTION_SHUFFLE_WALLPAPER_SLIDE);
        // Receivers tell this record (value 1) apart from the start signal (value 2) by
        // EXTRA_ACTION_SHUFFLE_WALLPAPER.
        intent.putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 1);
        intent.putExtra("EXTRA_SHUFFLE_WALLAPAPER_DOWNLOAD_RECORD_URL", url);
        this.context.sendBroadcast(intent);
    }

    private void sendShuffleStart() {
        Intent intent = new Intent(Constants.ACTION_SHUFFLE_WALLPAPER_SLIDE);
        intent.putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 2);
        this.context.sendBroadcast(intent);
    }
}
