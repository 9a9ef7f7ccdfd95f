/*
 * Pages through wallpapers stored on the device and lets the user apply the one shown. onCreate
 * first fills wallpaperNames through WallpaperFileUtil, then builds wallpaperPaths from those
 * names, and only then creates LocalWallpaperAdapter, which reads the paths. Download and share
 * are hidden. The set button runs SetWallpaperTask, which returns the chosen position to the
 * caller and finishes this screen. On the page whose index matches the lock style's
 * backgroundIndex, the set button is hidden.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.wallpaper.view.WallPaperAnimationView;
import com.bribetix.scene.frame.patternphoto.customviews.LockPluginCalendarView;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.Iterator;

public class WallpaperLocalActivity extends Activity implements View.OnClickListener {

    /**
     * 壁纸地址信息
     */
    ArrayList wallpaperNames = new ArrayList();
    /**
     * Holds one path per name, in the same order, so an index means the same wallpaper in both
     * lists. It starts empty, and loadWallpaperPaths appends to it.
     */
    ArrayList wallpaperPaths = new ArrayList();
    /**
     * 动画View 以及相关id
     */
    WallPaperAnimationView animationView;
    /**
     * Receives the LocalDelayedHideRunnable posted three seconds after onCreate.
     */
    Handler handler = new LocalWallpaperHandler(this);
    /**
     * 布局加载
     */
    LayoutInflater inflater;
    /**
     * Shown when set is tapped; SetWallpaperTask or onDestroy dismisses it.
     */
    Dialog loadingDialog;
    /**
     * 壁纸放大页
     */
    private ViewPager wallpaperPager;
    private LocalWallpaperAdapter pagerAdapter;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView clickButton;

    private LockPluginCalendarView calendarView;
    /**
     * Supplies backgroundIndex for updateNavigation and adLoadTime for the ad check.
     */
    private LockStyleConfig lockConfig;
    /**
     * 壁纸放大页数据index
     */
    int currentPosition;
    public int actionFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window opens without a transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_local);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(layoutParams);
//壁纸加载实现
        WallpaperFileUtil.fillWallpaperNames(wallpaperNames, this);
        // Must run after fillWallpaperNames, because the paths are built from the names already
        // collected.
        wallpaperPaths = loadWallpaperPaths();
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to -1 when the extra is absent.
            currentPosition = intent.getIntExtra("position", -1);
            inflater = LayoutInflater.from(this);
            lockConfig = LockStyleConfig.getInstance(this);
            rootLayout = (RelativeLayout) findViewById(R.id.rl);
            animationView = (WallPaperAnimationView) inflater.inflate(R.layout.child_wallpaper_detail, rootLayout, false);
            rootLayout.addView(animationView);
            handler.postDelayed(new LocalDelayedHideRunnable(this), 3000L);
            wallpaperPager = (ViewPager) findViewById(R.id.wallpaper_pager);
            titleView = (TextView) animationView.findViewById(R.id.title_tv);
            downloadButton = (ImageView) animationView.findViewById(R.id.wallpaper_download);
            shareButton = (ImageView) animationView.findViewById(R.id.wallpaper_share);
            clickButton = (ImageView) animationView.findViewById(R.id.wallpaper_click);
            rightButton = (ImageView) animationView.findViewById(R.id.wallpaper_right);
            leftButton = (ImageView) animationView.findViewById(R.id.wallpaper_left);
            calendarView = (LockPluginCalendarView) findViewById(R.id.wallpaper_calendar);

            titleView.setOnClickListener(this);
            clickButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            leftButton.setOnClickListener(this);
            // This screen only applies wallpapers, so download and share are hidden instead of
            // being given listeners.
            downloadButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            calendarView.setPluginVisible(false);
            pagerAdapter = new LocalWallpaperAdapter(this);
            wallpaperPager.setAdapter(pagerAdapter);
            wallpaperPager.setCurrentItem(currentPosition);
            // Keeps two pages on each side alive so that nearby files are already loading.
            wallpaperPager.setOffscreenPageLimit(2);

            View loadView = LayoutInflater.from(this).inflate(R.layout.layout_loading_large, null);
            loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            loadingDialog.setContentView(loadView);
            // Sets the button visibility for the starting page before any page-change callback
            // fires.
            updateNavigation(currentPosition);
            wallpaperPager.setOnTouchListener(new LocalWallpaperTouchListener(this));
            wallpaperPager.setOnPageChangeListener(new LocalWallpaperPageListener(this));
            // The ad is reloaded when none is held and canLoad permits it, or when the held ad is
            // over an hour old by adLoadTime or reports that it has expired.
            if (LockerApplication.adManager.getAd() == null) {
                if (LockerApplication.adManager.canLoad()) {
                    LockerApplication.adManager.reset();
                    LockerApplication.adManager.load();
                }
            } else {
                if (AdUtils.isOlderThanHour(lockConfig.adLoadTime) || LockerApplication.adManager.isExpired()) {
                    LockerApplication.adManager.reset();
                    LockerApplication.adManager.load();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * 根据滑到下的position设置相应的ImageView是否显示
     *
     * @param position 停留位置
     */
    final void updateNavigation(int position) {
        // For example, with backgroundIndex 2 the set button is hidden while page 2 is showing and
        // visible on every other page.
        if ((position == lockConfig.backgroundIndex)) {
            clickButton.setVisibility(View.INVISIBLE);
        } else {
            clickButton.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        // With 4 paths, position 3 hides the right arrow; position 0 hides the left arrow.
        if (position == wallpaperPaths.size() - 1) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tv:
                finish();
                break;
            case R.id.wallpaper_right:
                wallpaperPager.setCurrentItem(currentPosition + 1);
                break;
            case R.id.wallpaper_left:
                wallpaperPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.wallpaper_click:
                // The dialog is shown before the task starts; SetWallpaperTask dismisses it and
                // finishes the activity when it is done.
                loadingDialog.show();
                new SetWallpaperTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it does not outlive the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载壁纸路径
     */
    private ArrayList loadWallpaperPaths() {
        // Appends to the existing wallpaperPaths field and returns that same list, so the
        // assignment in onCreate keeps the same object. An empty name list gives an empty path
        // list and an empty pager.
        Iterator it = wallpaperNames.iterator();
        while (it.hasNext()) {
            wallpaperPaths.add(WallpaperFileUtil.getLocalPath(this, (String) it.next()));
        }
        return wallpaperPaths;
    }
}
