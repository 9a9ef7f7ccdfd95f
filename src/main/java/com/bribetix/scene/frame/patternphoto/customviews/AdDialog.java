package com.bribetix.scene.frame.patternphoto.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.LuckyDataSource;
import com.bribetix.scene.frame.slide.R;

/**
 * The lucky wheel's prize: one native ad (title, body, icon, cover, call to action) in a dialog.
 * Its close view dismisses it.
 */
public class AdDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView bodyView;
    private final ImageView iconView;
    private final ImageView imageView;
    private final Button ctaButton;
    private final View adBackground;

    public AdDialog(Context context) {
        super(context, R.style.Theme_Custom_Dialog);
        setContentView(R.layout.dialog_native_ad);
        titleView = (TextView) findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) findViewById(R.id.nativeAdBody);
        iconView = (ImageView) findViewById(R.id.nativeAdIcon);
        imageView = (ImageView) findViewById(R.id.nativeAdImage);
        ctaButton = (Button) findViewById(R.id.nativeAdCallToAction);
        adBackground = findViewById(R.id.layout_ad_bg);
        findViewById(R.id.close_title).setOnClickListener(this);
    }

    /**
     * Fills the dialog from ad and lets source track clicks on it. slot is the ad's place in
     * source; every slot is shown the same way.
     */
    public void bindAd(LuckyDataSource source, com.pingstart.adsdk.Ad ad, int slot) {
        titleView.setText(ad.getTitle());
        bodyView.setText(ad.getDescription());
        ctaButton.setText(ad.getActionText());
        ad.displayIcon(iconView);
        ad.displayCoverImage(imageView);
        source.registerView(adBackground);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
