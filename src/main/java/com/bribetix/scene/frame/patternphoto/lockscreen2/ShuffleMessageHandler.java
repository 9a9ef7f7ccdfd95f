/*
 * Routes delayed messages to a ShuffleWallpaperLayout: 1001 shows the stop-load notice, 1002 stops
 * the shuffle, and 1003 passes on the result held in obj. Other codes and a null target are
 * ignored.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.os.Message;

import com.bribetix.scene.frame.patternphoto.customviews.WeakReferenceHandler;
import com.bribetix.scene.frame.slide.R;

public class ShuffleMessageHandler extends WeakReferenceHandler
{
  public ShuffleMessageHandler(Object paramObject)
  {
    super(paramObject);
  }

  @Override
  protected void dispatch(Object paramObject, Message paramMessage)
  {
    if (paramObject == null)
      return;
    switch (paramMessage.what)
    {
    case 1001:
      ((ShuffleWallpaperLayout)paramObject).showLockMessage(R.string.shuffle_wallpaper_stop_load);
      return;
    case 1002:
      ((ShuffleWallpaperLayout)paramObject).stopShuffle();
      return;
    // obj must be a String; a wrong type or an exception from onDownloadFinished is caught and
    // dropped.
    case 1003:
      try
      {
        ((ShuffleWallpaperLayout)paramObject).onDownloadFinished((String)paramMessage.obj);
        return;
      }
      catch (Exception localException)
      {
        return;
      }
    default:
      return;
    }
  }
}
