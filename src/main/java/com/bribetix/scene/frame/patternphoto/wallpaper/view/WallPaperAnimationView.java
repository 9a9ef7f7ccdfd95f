/*
 * Holds a title bar and five image controls and slides them onto or off the screen together. After
 * inflation the six views are looked up by id. showControls animates each one from an offset back
 * to its laid-out position, and hideControls plays the same moves in reverse, both in 300 ms.
 * Neither method reads the current position or the expanded flag; the flag only records the
 * caller's argument.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.slide.R;

public class WallPaperAnimationView extends RelativeLayout {

    /**
     * Static, so every instance and any other class share one value, and both methods write it
     * directly.
     */
    public static boolean expanded = false;

    private ImageView rightImage;
    private ImageView leftImage;
    private ImageView clickImage;
    private ImageView downloadImage;

    private Context context;

    private ImageView shareImage;
    private LinearLayout titleLayout;

    /**
     * Both constructors keep the context they get. The views are found only later, so the
     * animation methods need inflation to have run.
     */
    public WallPaperAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WallPaperAnimationView(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLayout = (LinearLayout) findViewById(R.id.title_ll);
        rightImage = (ImageView) findViewById(R.id.wallpaper_right);
        leftImage = (ImageView) findViewById(R.id.wallpaper_left);
        clickImage = (ImageView) findViewById(R.id.wallpaper_click);
        downloadImage = (ImageView) findViewById(R.id.wallpaper_download);
        shareImage = (ImageView) findViewById(R.id.wallpaper_share);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    public void showControls(boolean isExpanded) {
        this.expanded = isExpanded;

        // Offsets are in pixels: the title starts 250 above its spot, the right image 100 to the
        // right, the left image 100 to the left, and the three bottom controls 250 below.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", -250.0f, 0.0f);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightImage, "translationX", 100.0f, 0.0f);
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftImage, "translationX", -100.0f, 0.0f);
        ObjectAnimator clickAnimator = ObjectAnimator.ofFloat(clickImage, "translationY", 250.0f, 0.0f);
        ObjectAnimator downloadAnimator = ObjectAnimator.ofFloat(downloadImage, "translationY", 250.0f, 0.0f);
        ObjectAnimator shareAnimator = ObjectAnimator.ofFloat(shareImage, "translationY", 250.0f, 0.0f);

        // Each play(...).with(...) links one pair, which chains all six so they start together,
        // and setDuration on the set gives every child 300 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(titleAnimator).with(rightAnimator);
        set.play(rightAnimator).with(leftAnimator);
        set.play(leftAnimator).with(clickAnimator);
        set.play(clickAnimator).with(downloadAnimator);
        set.play(downloadAnimator).with(shareAnimator);
        set.setDuration(300);
        set.start();


        }



    public void hideControls(boolean isExpanded) {
        this.expanded = isExpanded;

        // Because the start values are fixed, a call during a running show first jumps each view
        // to its laid-out position instead of reversing from where it is.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", 0.0f, -250.0f);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightImage, "translationX", 0.0f, 100.0f);
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftImage, "translationX", 0.0f, -100.0f);
        ObjectAnimator clickAnimator = ObjectAnimator.ofFloat(clickImage, "translationY", 0.0f, 250.0f);
        ObjectAnimator downloadAnimator = ObjectAnimator.ofFloat(downloadImage, "translationY", 0.0f, 250.0f);
        ObjectAnimator shareAnimator = ObjectAnimator.ofFloat(shareImage, "translationY", 0.0f, 250.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(titleAnimator).with(rightAnimator);
        set.play(rightAnimator).with(leftAnimator);
        set.play(leftAnimator).with(clickAnimator);
        set.play(clickAnimator).with(downloadAnimator);
        set.play(downloadAnimator).with(shareAnimator);
        set.setDuration(300);
        set.start();


    }

}
