/*
 * Base container for lock screen pages. Subclasses inflate each page through inflateScreen, which
 * records the page's screen id in screenOrder under its child position and adds the view; they
 * also implement scrollToScreen and layoutScreens. Most public calls are forwarded to
 * slidingLayout, the page holding the plugins and messages, and each forward is skipped while that
 * field is null. The password style is switched by two paired checks over stored times:
 * resetPasswordStyle clears it while the unlock delay window runs, and restorePasswordStyle
 * reloads the saved style once that window has passed.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockscreen.MessageInfo;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.receiver.BatteryEvent;
import com.bribetix.scene.frame.slide.R;

public abstract class BaseLockScreenLayout extends ViewGroup
{
  private static final String TAG = BaseLockScreenLayout.class.getSimpleName();
  protected int passwordStyle;
  protected int messageCount = 0;
  protected LockBackupView messageView;
  protected LockScreenLayout slidingLayout;
  protected int pageIndex;
  protected String msgPkgname = "";
  /**
   * Built with the no-argument constructor, so it posts to the looper of the thread that
   * constructs the view.
   */
  private Handler handler = new Handler();
  protected SettingsStore settings;
  protected PreferenceStore preferences;
  protected int screenMarginTb;
  protected OnInteractListener interactListener;
  /**
   * Maps child position to screen id. inflateScreen uses its size as the next position, so screens
   * added in order get positions 0, 1, 2 and so on.
   */
  protected SparseIntArray screenOrder;
  protected int pluginHeight;
  protected Context context;

  public BaseLockScreenLayout(Context paramContext)
  {
    this(paramContext, null);
  }

  public BaseLockScreenLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  /**
   * Both shorter constructors end here, so settings, preferences, screenOrder and the two pixel
   * sizes are ready before any subclass code runs.
   */
  public BaseLockScreenLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    this.settings = new SettingsStore(this.context);
    this.preferences = new PreferenceStore(LockerApplication.getInstance());
    this.screenOrder = new SparseIntArray();
    this.screenMarginTb = getResources().getDimensionPixelSize(R.dimen.screen_save_margin_tb);
    this.pluginHeight = getResources().getDimensionPixelSize(R.dimen.lock_screen_plugin_height);
  }

  public void setOnInteractListener(OnInteractListener paramListener)
  {
    this.interactListener = paramListener;
  }

  public SparseIntArray getScreenOrder()
  {
    return this.screenOrder;
  }

  /**
   * A layout id of -1 means no page and returns null. Otherwise the page is appended after all
   * screens added so far; for example, the third call gets position 2.
   */
  protected View inflateScreen(int paramInt1, int paramInt2)
  {
    View localObject = null;
    if (paramInt1 != -1)
      localObject = addScreen(LayoutInflater.from(this.context).inflate(paramInt1, null), paramInt2, this.screenOrder.size());
    return localObject;
  }

  protected View addScreen(View paramView, int paramInt1, int paramInt2)
  {
    if (paramView == null)
      return null;
    // A position already present in screenOrder throws, so one position never holds two screens.
    // Reading with a default of -1 treats an absent key as free.
    if (this.screenOrder.get(paramInt2, -1) != -1)
      throw new RuntimeException("Screen id " + paramInt1 + " already exists!");
    // Sound effects are turned off on each added page.
    paramView.setSoundEffectsEnabled(false);
    this.screenOrder.put(paramInt2, paramInt1);
    // The view is added at the same index used as its key, which keeps the child order and
    // screenOrder in step.
    addView(paramView, paramInt2);
    return paramView;
  }

  public void onScreenResume()
  {
    // The screen comes back on: once the password delay window has passed, the password is asked.
    restorePasswordStyle();
    if (this.slidingLayout != null)
      this.slidingLayout.resumeAnimations();
  }

  public void onScreenPause()
  {
    if (this.slidingLayout != null)
      this.slidingLayout.pauseAnimations();
  }

  public void setOnMessageChangeListener(OnMessageChangeListener paramListener)
  {
    if (this.slidingLayout != null)
      this.slidingLayout.setOnMessageChangeListener(paramListener);
  }

  public void setMsgPkgname(String paramString)
  {
    this.msgPkgname = paramString;
  }

  public void onMessageSourceChanged(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      restorePasswordStyle();
      // Finds the entries holding screen ids 2 and 1 and scrolls from the first to the second.
      // indexOfValue gives -1 for an id that was never added.
      scrollToScreen(this.screenOrder.indexOfValue(2), this.screenOrder.indexOfValue(1));
    }
    // The package name is passed on whether or not it is empty, so an empty source clears it in
    // the message view.
    if (this.messageView != null)
      this.messageView.setMsgPkgname(paramString);
  }

  public void addMessage(MessageInfo paramAdInfo)
  {
    if (this.slidingLayout != null)
      this.slidingLayout.addMessage(paramAdInfo);
  }

  public void removeMessage(String paramString)
  {
    if (this.slidingLayout != null)
      this.slidingLayout.onMessageRemoved(paramString);
  }

  /**
   * The count is kept here, and only the flag reaches the sliding layout, which shows or hides its
   * message list by it.
   */
  public void setMessageCount(int paramInt, boolean paramBoolean)
  {
    this.messageCount = paramInt;
    if (this.slidingLayout != null)
      this.slidingLayout.setHasMessage(paramBoolean);
  }

  public void clearMsgPkgname()
  {
    if (this.messageView != null)
      this.messageView.setMsgPkgname("");
  }

  public void updateBatteryView(BatteryEvent paramBatteryEvent)
  {
    if (this.slidingLayout != null)
      this.slidingLayout.updateBattery(paramBatteryEvent);
  }

  public void setShortcutCameraVisible(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.slidingLayout != null)
      this.slidingLayout.setShortcutCameraVisible(paramBoolean1, paramBoolean2);
  }

  // While the password delay window is still running, no password is asked
  protected void resetPasswordStyle()
  {
    // Both times are read with 0 as the default. A stored delay of 0 means there is no window, and
    // then the style and the message view are left unchanged.
    if ((this.preferences.getLong("DELAY_PASSWORD_TIME ", 0L) != 0L) && (AdUtils.isWithinWindow(this.preferences.getLong("UNLOCK_TIME", 0L), this.preferences.getLong("DELAY_PASSWORD_TIME ", 0L))))
    {
      this.passwordStyle = 0;
      if (this.messageView != null)
        this.messageView.setViewVisibility(INVISIBLE);
    }
  }

  // Once the password delay window has passed, the saved password style applies again
  protected void restorePasswordStyle()
  {
    // Returns without change when no delay is stored or the window is still open, so repeated
    // calls inside the window do nothing.
    if ((this.preferences.getLong("DELAY_PASSWORD_TIME ", 0L) == 0L) || (AdUtils.isWithinWindow(this.preferences.getLong("UNLOCK_TIME", 0L), this.preferences.getLong("DELAY_PASSWORD_TIME ", 0L))))
      return;
    // Reloads the saved style, which defaults to 0 when never stored; 0 is the same value that
    // resetPasswordStyle sets.
    this.passwordStyle = this.preferences.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
    if (this.messageView == null)
      return;
    this.messageView.setViewVisibility(VISIBLE);
  }

  protected void postDelayedSwitch()
  {
    // DelayedSwitchTask gets this layout and runs 400 ms later on the handler's thread. Nothing in
    // this class cancels it.
    this.handler.postDelayed(new DelayedSwitchTask(this), 400L);
  }

  protected void sendUnlockBroadcast()
  {
    // Broadcasts the unlock action from Constants with no extras.
    this.context.sendBroadcast(new Intent(Constants.ACTION_UNLOCK_SLIDE));
  }

  public LockScreenLayout getSlidingCellLayout()
  {
    return this.slidingLayout;
  }

  public abstract void scrollToScreen(int fromPage, int toPage);

  abstract void layoutScreens(int paramInt1, int paramInt2);
}
