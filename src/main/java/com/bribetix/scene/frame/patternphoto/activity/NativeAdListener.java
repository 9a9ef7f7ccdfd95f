/*
 * Binds a loaded native ad into the ad layout held by MainActivity, then shows MainActivity's ad
 * dialog, and dismisses that dialog when the ad is opened. All shared state lives on MainActivity:
 * this listener writes the ad and each view reference into its fields. MainActivity's nativeAdView
 * and pingNativeAd must therefore already be set before the ad SDK calls onAdLoaded. The click and
 * error callbacks do nothing.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.slide.R;

class NativeAdListener implements com.pingstart.adsdk.NativeListener {
    final MainActivity mainActivity;

    NativeAdListener(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoaded(com.pingstart.adsdk.Ad nativeAd) {
        // Stored first because the image calls below read the ad back through this field, not
        // through the parameter.
        mainActivity.pingAd = nativeAd;
        mainActivity.nativeAdView.findViewById(R.id.close_title).setVisibility(View.GONE);
        mainActivity.adTitle = (TextView) mainActivity.nativeAdView.findViewById(R.id.nativeAdTitle);
        mainActivity.adIcon = (ImageView) mainActivity.nativeAdView.findViewById(R.id.nativeAdIcon);
        mainActivity.adCover = (ImageView) mainActivity.nativeAdView.findViewById(R.id.nativeAdImage);
        mainActivity.adBody = (TextView) mainActivity.nativeAdView.findViewById(R.id.nativeAdBody);
        mainActivity.adButton = (Button) mainActivity.nativeAdView.findViewById(R.id.nativeAdCallToAction);

        mainActivity.adTitle.setText(nativeAd.getTitle());
        mainActivity.adBody.setText(nativeAd.getDescription());
        mainActivity.adButton.setText(nativeAd.getActionText());
        // The call-to-action button is shown explicitly, so the layout can keep it hidden until an
        // ad has text for it.
        mainActivity.adButton.setVisibility(View.VISIBLE);

        // the ad loads its own images into the views
        mainActivity.pingAd.displayCoverImage(mainActivity.adCover);
        mainActivity.pingAd.displayIcon(mainActivity.adIcon);

        // Registration happens only after every child view holds the ad's content, and the dialog
        // is shown after that.
        mainActivity.pingNativeAd.registerNativeView(mainActivity.nativeAdView);

        mainActivity.showAdDialog();
    }

    @Override
    public void onAdError() {

    }

    @Override
    public void onAdOpened() {
        // The null check covers an open event arriving when no ad dialog exists on MainActivity.
        if (mainActivity.adDialog != null) {
            mainActivity.adDialog.dismiss();
        }
    }
}
