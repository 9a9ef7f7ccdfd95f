/*
 * Dialog shown after a wallpaper is set. It plays an icon flip and wobble, then shows an ad and
 * slides the finished message up a full screen height to reveal it. It stays non-cancelable until
 * the wobble ends, when IconAnimatorListener starts a timer that runs AdPollTimerTask every 1.5
 * seconds. showAd loads an ad on one call and displays it on a later call once loaded, stopping
 * the timer. onDismiss clears the loaded flag, the timer and pending messages, and resets and
 * releases the ad loader.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.AdLoader;
import com.bribetix.scene.frame.slide.R;

import java.util.Timer;
import java.util.TimerTask;

public class WallpaperSetFinishedDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener
{
    private ScreenConfig screenConfig;
    private LinearLayout finishedLayout;
    private ImageView iconImage;
    private ImageView adImage;
    private ImageView adClose;
    private LinearLayout adLayout;
    private Context context;
    /**
     * Created in onCreate; this class itself only removes its 131072 messages, in onShow and
     * onDismiss.
     */
    AdPollHandler handler;
    private TextView titleText;
    private TextView contentText;
    private Button applyButton;
    private AdLoader adLoader;
    private boolean adLoaded;
    private com.pingstart.adsdk.Ad ad;
    /**
     * Package-visible so IconAnimatorListener can create them; showAd and onDismiss both cancel
     * and null the timer and its task.
     */
    Timer timer;
    TimerTask timerTask;
    
    public void setAdLoader(final AdLoader adLoader) {
        this.adLoader = adLoader;
    }
    
    /**
     * Sets adLoaded only when the loader returns a non-null ad; an exception or OutOfMemoryError
     * leaves it false, so a later showAd tries again.
     */
    private void loadAd() {
        try {
            if ((this.ad = this.adLoader.getAd()) != null) {
                this.adLoaded = true;
            }
        }
        catch (Exception ex) {}
        catch (OutOfMemoryError outOfMemoryError) {}
    }
    
    public WallpaperSetFinishedDialog(final Context context) {
        this(context, R.style.Theme_Custom_Dialog);
    }
    
    public WallpaperSetFinishedDialog(final Context context, final int n) {
        super(context, n);
        this.adLoaded = false;
        this.context = context;
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.layout_wallpaper_set_finished_dialog);
        // A fresh AdPollHandler per onCreate, which Dialog runs before the first show.
        this.handler = new AdPollHandler(this);
        this.screenConfig = ScreenConfig.getInstance();
        this.initViews();
    }
    
    private void initViews() {
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
        this.finishedLayout = (LinearLayout)this.findViewById(R.id.layout_wallpaper_set_finished);
        this.iconImage = (ImageView)this.findViewById(R.id.imageview);
        this.adLayout = (LinearLayout)this.findViewById(R.id.layout_ad);
        this.adImage = (ImageView)this.findViewById(R.id.ad_image);
        this.adClose = (ImageView)this.findViewById(R.id.ad_close);
        this.titleText = (TextView)this.findViewById(R.id.title);
        this.contentText = (TextView)this.findViewById(R.id.content);
        this.applyButton = (Button)this.findViewById(R.id.button_apply);
        // The button starts with the generic ad button text; showAd replaces it with the ad's
        // action text.
        this.applyButton.setText(R.string.adbutton_text);
        this.adClose.setOnClickListener(new AdCloseClickListener(this));
    }
    
    @Override
    public void onShow(final DialogInterface dialogInterface) {
        this.setCancelable(false);
        this.handler.removeMessages(131072);
        // Reset so that a dialog shown again after slideToAd starts with the finished message back
        // in view.
        this.finishedLayout.setTranslationY(0.0f);
        this.startIconAnimation();
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // Cleared so the next show must load a fresh ad before displaying one.
        this.adLoaded = false;
        if (this.adImage != null) {
            final Bitmap drawingCache = this.adImage.getDrawingCache();
            if (drawingCache != null) {
                drawingCache.recycle();
            }
        }
        this.handler.removeMessages(131072);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        // Both loader calls run on every dismissal, so setAdLoader must have been called before
        // the dialog is dismissed.
        this.adLoader.reset();
        this.adLoader.release();
    }
    
    private void startIconAnimation() {
        // The flip turns once around X in 600 ms after a 600 ms delay. The wobble then swings to
        // 35, -20, 5 and 0 degrees in 500 ms. Played in sequence, they take about 1.7 s before the
        // listener starts polling.
        final ObjectAnimator flip = ObjectAnimator.ofFloat(this.iconImage, "rotationX", new float[] { 0.0f, 360.0f });
        flip.setDuration(600L);
        flip.setStartDelay(600L);
        flip.setInterpolator(new LinearInterpolator());
        final ObjectAnimator wobble = ObjectAnimator.ofFloat(this.iconImage, "rotationX", new float[] { 0.0f, 35.0f, -20.0f, 5.0f, 0.0f });
        wobble.setInterpolator(new LinearInterpolator());
        wobble.setDuration(500L);
        wobble.addListener(new IconAnimatorListener(this));
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(flip, wobble);
        set.start();
    }
    
    private void slideToAd() {
        // Moves the finished layout up by one full screen height over 600 ms;
        // AdSlideAnimatorListener reacts to its callbacks.
        final ObjectAnimator slideUp = ObjectAnimator.ofFloat(this.finishedLayout, "translationY", new float[] { 0.0f, -this.screenConfig.screenHeight });
        slideUp.setDuration(600L);
        slideUp.addListener(new AdSlideAnimatorListener(this));
        slideUp.start();
    }
    
    final void showAd() {
        try {
            if (this.adLoaded) {
                this.titleText.setText(this.ad.getTitle());
                this.contentText.setText(this.ad.getDescription());
                this.applyButton.setText(this.ad.getActionText());
                this.adImage.setVisibility(View.VISIBLE);
                this.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.ad.displayCoverImage(this.adImage);
                // The loader receives this dialog, and the ad layout is registered with it, only
                // after every ad view has been filled.
                this.adLoader.setDialog(this);
                this.adLoader.registerView(this.adLayout);
                this.slideToAd();
                // With the ad on screen, polling stops: the timer and task are cancelled and
                // nulled.
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }
                if (this.timerTask != null) {
                    this.timerTask.cancel();
                    this.timerTask = null;
                }
            }
            else {
                // Not loaded yet, so try now; the ad is displayed on the next call once adLoaded
                // is true.
                this.loadAd();
            }
        }
        catch (Exception ex) {}
        catch (OutOfMemoryError outOfMemoryError) {}
    }
}
