package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.slide.R;

/**
 * Forwards ad events to the layout it was built with: the loaded ad is kept for the download
 * button, a click opens the ad, an opened ad shows the market notice.
 */
class AdCallback implements com.pingstart.adsdk.NativeListener {
  final ShuffleWallpaperLayout layout;

  AdCallback(ShuffleWallpaperLayout paramShuffleWallpaperLayout)
  {
    this.layout = paramShuffleWallpaperLayout;
  }

  @Override
  public void onAdError()
  {
  }

  @Override
  public void onAdLoaded(com.pingstart.adsdk.Ad paramNativeAd)
  {
    // Failures are swallowed, so the previously kept ad stays in place.
    try
    {
        if (paramNativeAd != null)
        this.layout.adResponse = paramNativeAd;
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void onAdClicked()
  {
    this.layout.sendPackageBroadcast("EXTRA_ADS_URL");
  }

  @Override
  public void onAdOpened()
  {
    this.layout.showLockMessage(R.string.open_market);
  }
}
