package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.slide.R;

/**
 * Forwards ad events to the layout it was built with: the loaded ad is kept for the download
 * button, a click opens the ad, an opened ad shows the market notice.
 */
class AdCallback implements com.pingstart.adsdk.o {
  final ShuffleWallpaperLayout layout;

  AdCallback(ShuffleWallpaperLayout paramShuffleWallpaperLayout)
  {
    this.layout = paramShuffleWallpaperLayout;
  }

  @Override
  public void b()
  {
  }

  @Override
  public void a(com.pingstart.adsdk.a.a paramNativeAd)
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
  public void a()
  {
    this.layout.sendPackageBroadcast("EXTRA_ADS_URL");
  }

  @Override
  public void c()
  {
    this.layout.showLockMessage(R.string.open_market);
  }
}
