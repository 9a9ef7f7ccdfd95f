/*
 * Handles delayed messages for a LockScreenLayout: message 1 fades out its page indicator dots,
 * and any other code is ignored.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.os.Message;

import com.bribetix.scene.frame.patternphoto.customviews.WeakReferenceHandler;

public class LockScreenHandler extends WeakReferenceHandler
{
  public LockScreenHandler(Object paramObject)
  {
    super(paramObject);
  }

  @Override
  protected void dispatch(Object paramObject, Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
    }
    // A null target skips the fade.
    if (paramObject != null)
      ((LockScreenLayout)paramObject).hideNumberIndicator();
  }
}
