/*
 * Plays the boost animation on child views found after inflation: the cloud fades in over 300 ms
 * while the rocket animator runs, then a progress value climbs with accelerating speed for 800 ms
 * alongside the finish icon's animator. updateProgress turns a usage rate into the arc's end point
 * and starts a fresh sequence. Detaching cancels a running sequence and stops the rain view.
 * Fade-end and progress events go to listener objects built with this view.
 */
package com.bribetix.scene.frame.patternphoto.ztui.boost;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.ads.UsageHelper;
import com.bribetix.scene.frame.slide.R;

/**
 * The boost interaction animation view.
 */
public class BoostAnimView extends FrameLayout {
    CircleProgressView progressView;
    CircleRainyView rainyView;

    private ImageView rocketView;
    private ImageView finishView;
    ImageView cloudView;

    private AnimatorSet animatorSet;

    ProgressChangeListener progressListener;

    private Context context;

    public BoostAnimView(Context context) {
        this(context, null);
    }

    public BoostAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up by id once inflation finishes, so the animation depends on the
        // layout supplying them; a missing id leaves the field null.
        progressView = (CircleProgressView) findViewById(R.id.progress_view);
        rainyView = (CircleRainyView) findViewById(R.id.rainy_view);
        rocketView = (ImageView) findViewById(R.id.rocket_iv);
        finishView = (ImageView) findViewById(R.id.finish_iv);
        cloudView = (ImageView) findViewById(R.id.cloud_iv);

    }

    public void updateProgress(int usageRate) {
        // With getUsagePercent returning 70 and usageRate 60, percent is 100 - 10 = 90; nothing
        // clamps it, so a usageRate above that value yields more than 100.
        int percent = 100 - (UsageHelper.getUsagePercent(context) - usageRate);
        startAnimation(percent);
    }

    private void startAnimation(int percent) {

        ObjectAnimator cloudAnim = ObjectAnimator.ofFloat(cloudView, "alpha", 0.0f, 1.0f);
        cloudAnim.setDuration(300);
        cloudAnim.addListener(new FadeInEndListener(this));

        Animator rocketAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_trans_rocket_show);
        rocketAnim.setTarget(rocketView);

        AnimatorSet rocketSet = new AnimatorSet();
        rocketSet.playTogether(cloudAnim, rocketAnim);

        // finished circle show animation.
        ValueAnimator finishCircleAnim = ValueAnimator.ofInt(0, 360 * percent / 100);
        // The arc value animates from 0 to 360 * percent / 100 in integer math, so 90 percent ends
        // at 324 and 33 percent at 118; this interpolator starts slowly and speeds up.
        finishCircleAnim.setInterpolator(new AccelerateInterpolator());
        finishCircleAnim.setDuration(800);
        // Every frame's int value goes to a ProgressUpdateListener built with this view.
        finishCircleAnim.addUpdateListener(new ProgressUpdateListener(this));
        Animator icFinishAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_rotate_finish);
        icFinishAnim.setTarget(finishView);

        // play two animations at the same time.
        AnimatorSet finishSet = new AnimatorSet();
        finishSet.playTogether(finishCircleAnim, icFinishAnim);

        animatorSet = new AnimatorSet();
        // finishSet starts only after both the cloud fade and the rocket animator in rocketSet
        // have ended, since a set ends when its last child ends.
        animatorSet.playSequentially(rocketSet, finishSet);

        animatorSet.start();
    }

    public void setOnProgressChangedListener(ProgressChangeListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling a running set delivers cancel and end callbacks, so the fade-end listener may
        // still run during detach; clearing the field makes a second detach do nothing here.
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = null;
        }

        // rainyView is null when the layout lacks it; stopRain clears its flag and removes its
        // pending redraw runnable.
        if (rainyView != null && rainyView.isRaining()) {
            rainyView.stopRain();
        }
    }
}
