/*
 * Keeps the plugin pager's indicator dots in step with the pager. Dragging shows them, going idle
 * schedules their hide through the layout's pageHandler, and each selected page is drawn as the
 * big dot and saved as the page to reopen.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.support.v4.view.ViewPager;

import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.slide.R;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
  /**
   * Time of the last drag that showed the dots. It starts at 0, so the first drag always shows
   * them.
   */
  private long lastScrollTime;
  final LockScreenLayout layout;

  PageChangeListener(LockScreenLayout paramLockScreenLayout)
  {
    this.layout = paramLockScreenLayout;
  }

  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
    long l = System.currentTimeMillis();
    // Every state change cancels a pending hide, so the dots do not fade in the middle of a swipe.
    this.layout.pageHandler.removeMessages(1);
    // The settling state changes nothing else.
    if (paramInt == ViewPager.SCROLL_STATE_DRAGGING)
    {
      // Show the page dots at most once every two seconds while dragging
      if (l - this.lastScrollTime > 2000L)
      {
        // Example: after a drag at time t shows the dots, a drag at t+1.5 s does not show them
        // again, but one at t+2.5 s does.
        this.lastScrollTime = l;
        this.layout.showNumberIndicator();
      }
    }
    else if (paramInt == ViewPager.SCROLL_STATE_IDLE)
    {
      // The dots fade 2 s after the pager settles.
      this.layout.pageHandler.sendEmptyMessageDelayed(1, 2000L);
    }
  }

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    try
    {
      // Each dot is cast to RecyclingImageView. Any failure is swallowed, and then the index is
      // not saved.
      for (int i = 0; i < this.layout.numberIndicator.getChildCount(); i++)
      {
        if (i == paramInt)
          ((RecyclingImageView)this.layout.numberIndicator.getChildAt(i)).setImageResource(R.drawable.dot_plugin_big);
        else
          ((RecyclingImageView)this.layout.numberIndicator.getChildAt(i)).setImageResource(R.drawable.dot_plugin_small);
      }
      // LockScreenLayout reads this saved index back when it builds its views.
      this.layout.preferences.putInt("SCREEN_TOP_CONTENT_INDEX", paramInt);
    }
    catch (Exception localException)
    {
    }
  }
}
