/*
 * Card that shows one native ad. After inflation it binds its child views, takes the application's
 * shared ad holder and queues a delayed message on its handler. bindAd copies the title, body,
 * action text, icon and cover image from nativeAd into those views and hands the background layout
 * to the holder; releaseAd cancels the queued message and unregisters the view. This class never
 * assigns nativeAd itself.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.InterstitialAdHolder;
import com.bribetix.scene.frame.slide.R;

public class CardViewNativeAD extends CardView {

    private TextView titleView;
    private ImageView iconView;
    private ImageView imageView;
    private TextView bodyView;
    private Button ctaButton;

    private View adBackground;

    com.pingstart.adsdk.Ad nativeAd;

    InterstitialAdHolder adHolder;
    private boolean adShown;

    /**
     * The handler is built with a reference to this card, and its first message is the one
     * bindViews schedules 2000 ms after inflation.
     */
    Handler handler = new NativeAdHandler(this);

    public CardViewNativeAD(Context context) {
        this(context, null);
    }

    public CardViewNativeAD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardViewNativeAD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {

        findViewById(R.id.close_title).setVisibility(GONE);
        adBackground = findViewById(R.id.layout_ad_bg);
        titleView = (TextView) findViewById(R.id.nativeAdTitle);
        iconView = (ImageView) findViewById(R.id.nativeAdIcon);
        imageView = (ImageView) findViewById(R.id.nativeAdImage);
        bodyView = (TextView) findViewById(R.id.nativeAdBody);
        ctaButton = (Button) findViewById(R.id.nativeAdCallToAction);

        adHolder = LockerApplication.nativeAdHolder;
        handler.sendEmptyMessageDelayed(0x20001, 2000);

    }

    public void bindAd() {
        try {
            // Set before the binding, so it is true even when a later step throws and the catch
            // swallows the error.
            adShown = true;
            setVisibility(VISIBLE);
            titleView.setText(nativeAd.getTitle());
            bodyView.setText(nativeAd.getDescription());
            ctaButton.setText(nativeAd.getActionText());
            ctaButton.setVisibility(VISIBLE);
            nativeAd.displayIcon(iconView);
            nativeAd.displayCoverImage(imageView);
            adHolder.registerView(adBackground);
        } catch (Exception e) {

        }
    }

    public void releaseAd() {
        // Removing the message first keeps a still-pending 0x20001 from being handled after the
        // view is released.
        handler.removeMessages(0x20001);
        adHolder.unregisterView();
    }

}
