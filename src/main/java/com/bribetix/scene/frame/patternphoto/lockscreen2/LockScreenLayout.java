/*
 * Lock page that shows a swipeable strip of plugin pages with indicator dots, a swipe-to-dismiss
 * message list, and camera and tools shortcuts. onFinishInflate registers a time update receiver
 * and builds everything in initViews; onDetachedFromWindow unregisters it and releases the pager
 * and the message bitmaps. The indicator dots share pageHandler with PageChangeListener: a delayed
 * what-1 message makes LockScreenHandler fade them out, and dragging the pager cancels that
 * message and fades them back in. Message additions and removals reach messageChangeListener
 * through tasks posted on the same handler.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.lockscreen.MessageInfo;
import com.bribetix.scene.frame.patternphoto.lockscreen.PluginPagerAdapter;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryEvent;
import com.bribetix.scene.frame.patternphoto.customviews.CameraImageView;
import com.bribetix.scene.frame.patternphoto.customviews.CountDownView;
import com.bribetix.scene.frame.patternphoto.customviews.CountUpView;
import com.bribetix.scene.frame.patternphoto.customviews.LockPluginBatteryView;
import com.bribetix.scene.frame.patternphoto.customviews.LockPluginCalendarView;
import com.bribetix.scene.frame.patternphoto.customviews.LockPluginOnlyTextView;
import com.bribetix.scene.frame.patternphoto.customviews.PluginPageTransformer;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.patternphoto.customviews.SlideUnlockTextView;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public abstract class LockScreenLayout extends BaseCellLayout
{
  LinearLayout numberIndicator;
  private ViewPager viewPager;
  private ArrayList pluginViews = new ArrayList();
  private PluginPagerAdapter pagerAdapter;
  private MessageTouchCallback itemTouchCallback;
  MessageAdapter messageAdapter;
  private ItemTouchHelper gestureHelper;
  private MessageWorkSpaceView messageWorkSpace;
  private View toolsView;
  private CameraImageView cameraView;
  private LockPluginOnlyTextView onlyTextView;
  private LockPluginBatteryView batteryView;
  private SlideUnlockTextView slideUnlockView;
  LockPluginCalendarView calendarView;
  private int pluginCount;
  private CountDownView pluginScroller;
  private CountUpView pluginSlider;
  OnMessageChangeListener messageChangeListener;
  /**
   * Created in the constructor, so it exists before initPlugins sends its first delayed message to
   * it.
   */
  LockScreenHandler pageHandler;
  boolean hasMessage = false;
  private TimeUpdateReceiver timeReceiver;

  public LockScreenLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.pageHandler = new LockScreenHandler(this);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Registers only once, even if inflation finishes again; the receiver listens only for the
    // plain "update_time" action.
    if (this.timeReceiver == null)
    {
      this.timeReceiver = new TimeUpdateReceiver(this);
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("update_time");
      context.registerReceiver(this.timeReceiver, localIntentFilter);
    }
    initViews();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    // Unregisters before the field is cleared, and the null check keeps a second detach from
    // unregistering again.
    if (this.timeReceiver != null)
      context.unregisterReceiver(this.timeReceiver);
    this.timeReceiver = null;
    this.pagerAdapter = null;
    // Clearing the adapter lets the pager drop its plugin pages before the field is nulled.
    this.viewPager.setAdapter(null);
    this.viewPager = null;
    // Frees the bitmaps held by the message rows.
    if (this.messageAdapter != null)
      this.messageAdapter.recycleBitmaps();
    super.onDetachedFromWindow();
  }

  private void initViews()
  {
    this.slideUnlockView = ((SlideUnlockTextView)findViewById(R.id.slide_unlock_view));
    this.numberIndicator = ((LinearLayout)findViewById(R.id.number_linear));
    this.viewPager = ((ViewPager)findViewById(R.id.viewpager));
    this.messageWorkSpace = ((MessageWorkSpaceView)findViewById(R.id.message_layout));
    this.cameraView = ((CameraImageView)findViewById(R.id.shortcut_camera));
    this.toolsView = findViewById(R.id.shortcut_tools);
    // The adapter is built before initPlugins because that method calls notifyDataSetChanged on
    // it.
    this.pagerAdapter = new PluginPagerAdapter(this.pluginViews);
    initPlugins();
    this.viewPager.setAdapter(this.pagerAdapter);
    // Keeps up to four pages on each side of the current one alive.
    this.viewPager.setOffscreenPageLimit(4);
    this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
    // Reopens the plugin page last saved by PageChangeListener, or the first page when none was
    // saved.
    this.viewPager.setCurrentItem(preferences.getInt("SCREEN_TOP_CONTENT_INDEX", 0));
    this.viewPager.setPageTransformer(true, new PluginPageTransformer());
    this.messageWorkSpace.setLayoutManager(new LinearLayoutManager(this.context));
    this.messageWorkSpace.addItemDecoration(new DividerItemDecoration(this.context, 1));
    this.messageWorkSpace.setItemAnimator(new DefaultItemAnimator());
    this.messageAdapter = new MessageAdapter(this.context);
    this.messageWorkSpace.setAdapter(this.messageAdapter);
    // Row swipes on the message list are handled by MessageTouchCallback through ItemTouchHelper.
    this.itemTouchCallback = new MessageTouchCallback(this.messageAdapter);
    this.gestureHelper = new ItemTouchHelper(this.itemTouchCallback);
    this.gestureHelper.attachToRecyclerView(this.messageWorkSpace);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    int i = getChildCount();
    for (int j = 0; j < i; j++)
    {
      View localView = getChildAt(j);
      // The listener gets the current message height once for each visible child that is not the
      // message list, so one layout pass may report the same value several times.
      if ((localView.getVisibility() != GONE) && (!(localView instanceof MessageWorkSpaceView)) && (this.messageChangeListener != null))
        this.messageChangeListener.onMessageCountChanged(getCurPageHeight());
    }
  }

  public void setOnMessageChangeListener(OnMessageChangeListener paramListener)
  {
    this.messageChangeListener = paramListener;
  }

  public void setHasMessage(boolean paramBoolean)
  {
    this.hasMessage = paramBoolean;
    setMessageVisible(paramBoolean);
  }

  private void initPlugins()
  {
    this.pluginViews.clear();
    this.pluginCount = 0;
    this.numberIndicator.removeAllViews();
    // Both flags default to true, so with no stored preferences the calendar page is used. The
    // text-only page is built only when the calendar is turned off, so this method adds at most
    // one page.
    if (preferences.getBoolean("PLUGIN_CALENDAR", true))
    {
      this.calendarView = ((LockPluginCalendarView)this.inflater.inflate(R.layout.view_plugin_calendar, this, false));
      // The battery view lives inside the calendar page. With the text-only page, batteryView
      // stays null and updateBattery does nothing.
      this.batteryView = ((LockPluginBatteryView)this.calendarView.findViewById(R.id.battery));
      this.calendarView.setGravity(Gravity.CENTER);
      this.pluginViews.add(this.calendarView);
      this.pluginCount += 1;
    }
    else if (preferences.getBoolean("PLUGIN_ONLY_TEXT", true))
    {
      this.onlyTextView = ((LockPluginOnlyTextView)this.inflater.inflate(R.layout.view_plugin_only_text, this, false));
      this.onlyTextView.setGravity(Gravity.CENTER);
      this.pluginViews.add(this.onlyTextView);
      this.pluginCount += 1;
    }
    // One page indicator dot per plugin page, only when there is more than one page
    if (this.pluginCount > 1)
    {
      for (int i = 0; i < this.pluginCount; i++)
      {
        RecyclingImageView localRecyclingImageView = new RecyclingImageView(this.context);
        // Each dot is 6 dp square, rounded, with 3 dp margins that are truncated. At density 1.5
        // that gives 9 px dots with 4 px margins, because 4.5 is cut to 4.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(Math.round(6.0F * screenInfo.density), Math.round(screenInfo.density * 6.0F));
        localLayoutParams.setMargins((int)(3.0F * screenInfo.density), (int)(3.0F * screenInfo.density), (int)(3.0F * screenInfo.density), (int)(screenInfo.density * 3.0F));
        localRecyclingImageView.setLayoutParams(localLayoutParams);
        localRecyclingImageView.setScaleType(ImageView.ScaleType.CENTER);
        // The dot for the saved page index is drawn big and the others small.
        if (preferences.getInt("SCREEN_TOP_CONTENT_INDEX", 0) == i)
          localRecyclingImageView.setImageResource(R.drawable.dot_plugin_big);
        else
          localRecyclingImageView.setImageResource(R.drawable.dot_plugin_small);
        this.numberIndicator.addView(localRecyclingImageView);
      }
    }
    // Through LockScreenHandler, the dots fade out 4 s after setup unless a pager state change
    // removes this message first.
    this.pageHandler.sendEmptyMessageDelayed(1, 4000L);
    this.pagerAdapter.notifyDataSetChanged();
  }

  /**
   * Called through the base layout's onScreenPause; it stops each animated part that exists.
   */
  public void pauseAnimations()
  {
    if (this.slideUnlockView != null)
      this.slideUnlockView.stopAnimation();
    if (this.pluginScroller != null)
      this.pluginScroller.stop();
    if (this.pluginSlider != null)
      this.pluginSlider.stop();
  }

  public void resumeAnimations()
  {
    if (this.slideUnlockView != null)
      this.slideUnlockView.startAnimation(1.0F);
    if (this.pluginScroller != null)
      this.pluginScroller.start();
    if (this.pluginSlider != null)
      this.pluginSlider.start();
  }

  public void updateBattery(BatteryEvent paramBatteryEvent)
  {
    if (this.batteryView != null)
      this.batteryView.onBatteryChanged(paramBatteryEvent);
  }

  public void addMessage(MessageInfo paramAdInfo)
  {
    try
    {
      // A message with neither a title nor content is dropped. A null message throws inside the
      // try and is ignored like any other failure.
      if ((!TextUtils.isEmpty(paramAdInfo.title)) || (!TextUtils.isEmpty(paramAdInfo.content)))
      {
        this.messageAdapter.addMessage(paramAdInfo);
        if (this.messageChangeListener != null)
          this.pageHandler.post(new MessageAddedTask(this));
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public void onMessageRemoved(String paramString)
  {
    try
    {
      // Only posts MessageRemovedTask and does not touch the adapter here. An empty key or a
      // missing listener does nothing.
      if ((!TextUtils.isEmpty(paramString)) && (this.messageChangeListener != null))
        this.pageHandler.post(new MessageRemovedTask(this));
      return;
    }
    catch (Exception localException)
    {
    }
  }

  // Total height of the shown message rows, capped at the message list's own height
  final int getCurPageHeight()
  {
    int i = 0;
    // Walks positions up to the item count and skips those with no child view. Example: rows of
    // 100, 120 and 90 px in a 250 px list sum to 100, 220, then 310, which is above 250, so 250 is
    // returned.
    for (int j = 0; j < this.messageAdapter.getItemCount(); j++)
    {
      if (this.messageWorkSpace.getChildAt(j) != null)
      {
        i += this.messageWorkSpace.getChildAt(j).getHeight();
        if (i > this.messageWorkSpace.getHeight())
          return this.messageWorkSpace.getHeight();
      }
    }
    return i;
  }

  abstract void setMessageVisible(boolean paramBoolean);

  public void setShortcutCameraVisible(boolean paramBoolean1, boolean paramBoolean2)
  {
    // The second flag only matters when showing the camera. Hiding uses GONE, so the camera takes
    // no space.
    if (paramBoolean1)
    {
      this.cameraView.setVisibility(VISIBLE);
      if (paramBoolean2)
        this.cameraView.playAnimation();
      return;
    }
    this.cameraView.setVisibility(GONE);
  }

  public void setToolState(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.toolsView.setVisibility(VISIBLE);
      return;
    }
    this.toolsView.setVisibility(GONE);
  }

  void fadeInView(View paramView)
  {
    animateAlpha(paramView, 0.2F, 1.0F);
  }

  void animateAlpha(View paramView, float paramFloat1, float paramFloat2)
  {
    // Skips a null view or one already fully opaque. Otherwise it animates from the given start
    // value over 500 ms linearly, so a view at alpha 0.6 first jumps to the start value.
    if ((paramView == null) || (paramView.getAlpha() >= 1.0F))
      return;
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(paramView, "alpha", new float[] { paramFloat1, paramFloat2 });
    alphaAnimator.setDuration(500L);
    alphaAnimator.setInterpolator(new LinearInterpolator());
    alphaAnimator.start();
  }

  void fadeOutView(View paramView)
  {
    animateAlphaDown(paramView, 1.0F, 0.2F);
  }

  void animateAlphaDown(View paramView, float paramFloat1, float paramFloat2)
  {
    // Skips when alpha is already at or below the target; for example, fadeOutView on a view at
    // 0.2 does nothing.
    if ((paramView == null) || (paramView.getAlpha() <= paramFloat2))
      return;
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(paramView, "alpha", new float[] { paramFloat1, paramFloat2 });
    alphaAnimator.setDuration(500L);
    alphaAnimator.setInterpolator(new LinearInterpolator());
    alphaAnimator.start();
  }

  public void hideNumberIndicator()
  {
    // Fades the dots from 1 to 0 over 500 ms. LockScreenHandler calls this for message 1.
    animateAlphaDown(this.numberIndicator, 1.0F, 0.0F);
  }

  public void showNumberIndicator()
  {
    // Fades the dots back in from 0, but only when they are not already fully shown.
    animateAlpha(this.numberIndicator, 0.0F, 1.0F);
  }
}
