/*
 * Dialog with a spinning wheel and a light animation that turns into an ad once one is available.
 * onShow makes the dialog non-cancelable and starts both animations. LuckyTableAnimatorListener
 * and LuckyTableDialogHandler read and write this dialog's package fields directly (handler,
 * adDialog, ad, dataSource, rotateAnimator, goButton) to poll the data source each second while
 * the wheel turns. The first ad found appears in an AdDialog and this dialog dismisses. onDismiss
 * restores cancelability and the Go button, stops the light and drops pending polls.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.LightAnimator;
import com.bribetix.scene.frame.patternphoto.ads.LuckyDataSource;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyTableDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener
{
    private ImageView wheelImage;
    private ImageView lightImage;
    private LightAnimator lightAnimator;
    ObjectAnimator rotateAnimator;
    LuckyDataSource dataSource;
    Context context;
    Handler handler;
    AdDialog adDialog;
    Button goButton;
    com.pingstart.adsdk.Ad ad;
    
    public LuckyTableDialog(final Context context) {
        this(context, R.style.Theme_Custom_Dialog);
    }
    
    public LuckyTableDialog(final Context context, final int n) {
        super(context, n);
        // The handler is created in the constructor and holds this dialog; onDismiss and the
        // animator listener rely on it being non-null.
        this.handler = new LuckyTableDialogHandler(this);
        this.context = context;
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.layout_lucky_table);
        this.initViews();
        // Read in onCreate, which Dialog runs before the first show, so the poll handler always
        // finds it set.
        this.dataSource = LockerApplication.luckyDataSource;
    }
    
    private void initViews() {
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
        this.wheelImage = (ImageView)this.findViewById(R.id.image);
        this.lightAnimator = new LightAnimator();
        this.lightImage = (ImageView)this.findViewById(R.id.luck_light);
        // Only one frame is registered for the light animation.
        final List<Integer> list = new ArrayList<>();
        list.add(R.drawable.lucky_light_1);
        this.lightAnimator.setFrames(this.lightImage, list);
        this.goButton = (Button)this.findViewById(R.id.lucky_go);
    }
    
    public void startSpin() {
        // n is 0, 1 or 2, so the wheel turns 3600, 3720 or 3840 degrees. That is ten full turns
        // plus 0, 120 or 240 degrees, over 5000 ms with LuckySpinInterpolator.
        final int n = (int)(Math.random() * 3.0);
        (this.rotateAnimator = ObjectAnimator.ofFloat(this.wheelImage, "rotation", new float[] { 0.0f, 3600 + 120 * n }).setDuration(5000L)).setInterpolator(new LuckySpinInterpolator());
        // Each spin builds a fresh animator with its own listener, so listeners never pile up on
        // one animator.
        this.rotateAnimator.addListener(new LuckyTableAnimatorListener(this));
        this.rotateAnimator.start();
    }
    
    @Override
    public void onShow(final DialogInterface dialogInterface) {
        // The dialog stays non-cancelable while spinning; onDismiss makes it cancelable again.
        this.setCancelable(false);
        this.startSpin();
        if (this.lightAnimator != null) {
            this.lightAnimator.start(true, 120);
        }
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        this.setCancelable(true);
        this.goButton.setEnabled(true);
        if (this.lightAnimator != null) {
            this.lightAnimator.stop();
        }
        // Drops any pending poll, so no ad is fetched or shown after dismissal.
        this.handler.removeMessages(131072);
    }
}
