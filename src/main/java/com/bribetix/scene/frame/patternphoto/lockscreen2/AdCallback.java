package com.bribetix.scene.frame.patternphoto.lockscreen2;

import com.bribetix.scene.frame.slide.R;

/**
 * Forwards ad events to the layout it was built with. Each listener call is skipped when the
 * layout has no action listener set.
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
      // Keep the loaded ad only while the layout can still show it
      if ((this.layout.adView != null) && (paramNativeAd != null))
        this.layout.nativeAd = paramNativeAd;
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void a()
  {
    ShuffleWallpaperLayout.sendDownloadRecord(this.layout, "EXTRA_ADS_URL");
    if (this.layout.actionListener != null)
      this.layout.actionListener.onAction(196612);
  }

  @Override
  public void c()
  {
    ShuffleWallpaperLayout.showLockMessage(this.layout, R.string.open_market);
    if (this.layout.actionListener != null)
      this.layout.actionListener.onAction(196613);
  }
}
