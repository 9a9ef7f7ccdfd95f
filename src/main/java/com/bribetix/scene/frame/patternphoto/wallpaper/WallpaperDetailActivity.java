/*
 * Pages through the online wallpaper entries, with overlay buttons to download, set, share and
 * step left or right. onCreate checks the start position, wires up the views, keeps the action
 * buttons disabled until DetailImageTarget reports a loaded image, and may reload an ad. Download
 * and set both go through saveCurrentWallpaper. It either has Glide fetch the bitmap into a
 * DetailBitmapTarget or, when the thumbnail file already exists, runs SaveWallpaperTask directly.
 * Sharing loads a bitmap through Glide into a share target, which ends in shareBitmap on a worker
 * thread. A Volley request carrying a fixed tag records finished downloads.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.RequestManager;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.wallpaper.request.WallpaperPostRequest;
import com.bribetix.scene.frame.patternphoto.wallpaper.view.WallPaperAnimationView;
import com.bribetix.scene.frame.patternphoto.customviews.LockPluginCalendarView;
import com.bribetix.scene.frame.patternphoto.customviews.OnShareClickListener;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;
import com.bribetix.scene.frame.patternphoto.customviews.SharePanel;
import com.bribetix.scene.frame.patternphoto.customviews.StyleDialog;
import com.bribetix.scene.frame.patternphoto.customviews.ViewPager;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

/**
 * Full-screen pager over the shared list LockerApplication.wallpaperList. Download,
 * set-as-wallpaper and share all act on the page being shown.
 */
public class WallpaperDetailActivity extends Activity implements View.OnClickListener, OnShareClickListener {

    /**
     * 壁纸信息
     */
    SparseArray wallpapers = new SparseArray();
    /**
     * 下载按钮
     */
    ImageView downloadButton;
    /**
     * 设为壁纸按钮
     */
    ImageView clickButton;
    /**
     * 动画View 以及相关id
     */
    WallPaperAnimationView animationView;
    /**
     * Receives the DelayedHideRunnable that onCreate posts for three seconds after start.
     */
    Handler handler = new DetailHandler(this);
    /**
     * 网络请求、布局加载
     */
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Set in onCreate and also read by WallpaperDetailAdapter to inflate pages, so it must be
     * assigned before the adapter is created.
     */
    LayoutInflater inflater;
    /**
     * A single full-screen translucent dialog used by the save and share flows. It is shown before
     * the work starts; the save callbacks or onDestroy dismiss it.
     */
    Dialog loadingDialog;
    /**
     * 壁纸放大页
     */
    private ViewPager wallpaperPager;
    private WallpaperDetailAdapter pagerAdapter;
    private RelativeLayout rootLayout;
    private TextView titleView;
    ImageView shareButton;
    private ImageView leftButton;
    private ImageView rightButton;
    /**
     * Holds the most recently built share dialog so that dismissShareDialog can close it.
     */
    private Dialog shareDialog;

    private LockPluginCalendarView calendarView;
    /**
     * Supplies adLoadTime for the ad age check in onCreate.
     */
    private LockStyleConfig lockConfig;
    /**
     * 壁纸放大页数据index
     */
    int currentPosition;
    public int actionFlag;
    /**
     * 壁纸下载
     */
    SaveWallpaperTask saveTask;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate so the window opens with no transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Keeps the screen awake and hides the status bar while the detail view is open.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(layoutParams);
        Intent intent = getIntent();
        if (intent != null) {
            // The default of -1 means a missing extra fails the check below and finishes the
            // activity.
            currentPosition = intent.getIntExtra("position", -1);
            // The field now refers to the application-wide SparseArray itself, and it is looked up
            // by position key.
            wallpapers = LockerApplication.wallpaperList;

            if (currentPosition < 0 || wallpapers == null || wallpapers.size() <= 0) {
                finish();
            } else {
                // A position past the end is clamped to the last page; for example, position 7
                // with 5 wallpapers opens page 4.
                if (currentPosition >= wallpapers.size()) {
                    currentPosition = wallpapers.size() - 1;
                }
                requestQueue = RequestManager.getInstance().getRequestQueue();
                lockConfig = LockStyleConfig.getInstance(this);
                inflater = LayoutInflater.from(this);
                rootLayout = (RelativeLayout) findViewById(R.id.rl);
                animationView = (WallPaperAnimationView) inflater.inflate(R.layout.child_wallpaper_detail, rootLayout, false);
                rootLayout.addView(animationView);
                // Three seconds after start the DelayedHideRunnable is handed to the handler.
                handler.postDelayed(new DelayedHideRunnable(this), 3000L);

                wallpaperPager = (ViewPager) findViewById(R.id.wallpaper_pager);
                titleView = (TextView) animationView.findViewById(R.id.title_tv);
                downloadButton = (ImageView) animationView.findViewById(R.id.wallpaper_download);
                shareButton = (ImageView) animationView.findViewById(R.id.wallpaper_share);
                clickButton = (ImageView) animationView.findViewById(R.id.wallpaper_click);
                rightButton = (ImageView) animationView.findViewById(R.id.wallpaper_right);
                leftButton = (ImageView) animationView.findViewById(R.id.wallpaper_left);
                calendarView = (LockPluginCalendarView) findViewById(R.id.wallpaper_calendar);
                // These stay disabled until DetailImageTarget enables them after a page's image
                // has loaded.
                downloadButton.setEnabled(false);
                clickButton.setEnabled(false);
                shareButton.setEnabled(false);
                calendarView.setPluginVisible(false);

                pagerAdapter = new WallpaperDetailAdapter(this);
                wallpaperPager.setAdapter(pagerAdapter);
                // The adapter is set first so that the requested page exists when it is selected.
                wallpaperPager.setCurrentItem(currentPosition);
                // Keeps two pages on each side alive, so neighbouring wallpapers are already
                // loading when the user swipes.
                wallpaperPager.setOffscreenPageLimit(2);

                titleView.setOnClickListener(this);
                downloadButton.setOnClickListener(this);
                shareButton.setOnClickListener(this);
                clickButton.setOnClickListener(this);
                rightButton.setOnClickListener(this);
                leftButton.setOnClickListener(this);
                wallpaperPager.setOnTouchListener(new DetailTouchListener(this));
                View loadView = inflater.inflate(R.layout.layout_loading_large, null);
                loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                loadingDialog.setContentView(loadView);
                // Sets the arrows and the download button for the opening page before any
                // page-change callback fires.
                updateNavigation(currentPosition);
                wallpaperPager.addPageChangeListener(new WallpaperDetailPageListener(this));
                // When no ad is held, a load starts only if canLoad allows it. When one is held,
                // it is reset and reloaded if adLoadTime is more than an hour old or the ad
                // reports that it has expired.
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
    void updateNavigation(int position) {
        // A position with no entry in the SparseArray yields null, and in that case the download
        // button is shown.
        LiveWallpaperItem wallpaperItem = (LiveWallpaperItem) wallpapers.get(position);
        if (wallpaperItem != null) {
            if (wallpaperItem.isDownloaded(this)) {
                downloadButton.setVisibility(View.INVISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
        // With 5 wallpapers, position 4 equals size minus one and hides the right arrow; position
        // 0 hides the left arrow.
        if (position == wallpapers.size() - 1) {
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
                // The arrows page relative to currentPosition; updateNavigation hides each arrow
                // at its end of the list, so these taps stay within the pages.
                wallpaperPager.setCurrentItem(currentPosition + 1);
                break;
            case R.id.wallpaper_left:
                wallpaperPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.wallpaper_download:
                // Download and set share one path; the flag decides only whether the saved file is
                // also applied as the wallpaper.
                saveCurrentWallpaper(false);
                break;
            case R.id.wallpaper_click:
                saveCurrentWallpaper(true);
                break;
            case R.id.wallpaper_share:
                showShareDialog();
                break;
        }
    }

    /**
     * 启动异步加载分享 使用glide
     * @param sharePackageName 要分享的网络名
     */
    private void loadForShare(String sharePackageName) {
        // The wallpaper is picked by the pager's current item, not by currentPosition.
        loadingDialog.show();
        try {
            Glide.with(this).load(((LiveWallpaperItem) wallpapers.get(wallpaperPager.getCurrentItem())).imageUrl).asBitmap().into(new ShareImageTarget(this, ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight, sharePackageName));
        } catch (OutOfMemoryError e) {
            // If setting up the request throws OutOfMemoryError, Glide's memory cache is cleared
            // and the same load is retried into ShareImageFallbackTarget with the same size and
            // package.
            Glide.get(this).clearMemory();

            Glide.with(this).load(((LiveWallpaperItem) wallpapers.get(wallpaperPager.getCurrentItem())).imageUrl).asBitmap().into(new ShareImageFallbackTarget(this, ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight, sharePackageName));
        }
        // The share dialog closes as soon as the load has been queued, not when sharing finishes.
        dismissShareDialog();
    }

    /**
     * 根据要分享的网络区分具体如何分享
     */
    final void shareBitmap(String sharePackageName, Bitmap bitmap) {
        // Saving and handing off the image run on a new thread, so the calling thread is not held
        // up by file writes.
        new Thread(new ShareWallpaperRunnable(this, bitmap, sharePackageName)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An unfinished save is cancelled with interruption allowed.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancel(true);
        }
        // A cancelled save never reaches onPostExecute, so its loading dialog is dismissed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (requestQueue != null) {
            // Drops every record request carrying the tag that sendRequest sets. The queue is
            // nulled, so a later sendRequest has to fetch it again.
            requestQueue.cancelAll("request_post_tag");
            requestQueue = null;
        }
    }

    /**
     * 保存点击的壁纸，如果此张壁纸没有缓存则调用Glide的方法加载完成之后调用保存
     * 保存壁纸在DetailBitmapTarget的加载回调中
     * @param isSetAsWallpaper 设置伟壁纸还是只下载
     */
    private void saveCurrentWallpaper(boolean isSetAsWallpaper) {
        // The position must have an item, because its imageUrl is read without a null check.
        int position = wallpaperPager.getCurrentItem();
        LiveWallpaperItem wallpaperItem = (LiveWallpaperItem) wallpapers.get(position);
        String imageUrl = wallpaperItem.imageUrl;
        String filePath = WallpaperFileUtil.getFilePath(this, imageUrl);
        String thumbPath = WallpaperFileUtil.getThumbPath(this, imageUrl);
        loadingDialog.show();
        // An existing thumbnail file marks an earlier finished download. If it is missing, Glide
        // fetches the bitmap and DetailBitmapTarget starts the save with the item, so both files
        // are written and the record url is sent. If it exists, the task gets a null item and an
        // empty bitmap array: it writes nothing and sets the wallpaper only when asked.
        if (!new File(thumbPath).exists()) {
            Glide.with(this).load(imageUrl).asBitmap().into(new DetailBitmapTarget(this, wallpaperItem, isSetAsWallpaper, filePath, thumbPath));
        } else {
            saveTask = new SaveWallpaperTask(this, null, isSetAsWallpaper, filePath, thumbPath);
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[0]);
        }
    }

    final void sendRequest(String url) {
        // A null or empty url sends nothing.
        if (!TextUtils.isEmpty(url)) {
            WallpaperPostRequest request = new WallpaperPostRequest(Request.Method.POST, url, new RecordRequestSuccessListener(this), new RecordRequestErrorListener(this));
            request.setTag("request_post_tag");
            // The queue may have been nulled by onDestroy, so it is fetched again; if it is still
            // unavailable, the request is dropped.
            if (requestQueue == null) {
                requestQueue = RequestManager.getInstance().getRequestQueue();
            }
            if (requestQueue != null) {
                requestQueue.add(request);
            }
        }
    }

    final void closeActivity() {
        finish();
    }

    /**
     * 通知下载完成的广播

     * @param fileName 下载的文件名
     */
    final void notifyDownloadSucceeded(String fileName) {
        //通知下载已经完成的广播
        Intent intent = new Intent("WALLPAPER_DOWNLOAD_RECEIVE");
        // Uses the same action as notifyWallpaperSet; receivers tell the two apart by
        // refresh_adapter, 1 for a download and 2 for a set. SaveWallpaperTask passes the
        // thumbnail path as fileName.
        intent.putExtra("refresh_adapter", 1);
        intent.putExtra("download_filename", fileName);
        sendBroadcast(intent);
    }

    /**
     * 通知已设置为壁纸的广播
     */
    final void notifyWallpaperSet(String fileName) {
        Intent intent = new Intent("WALLPAPER_DOWNLOAD_RECEIVE");
        intent.putExtra("refresh_adapter", 2);
        intent.putExtra("download_filename", fileName);
        sendBroadcast(intent);
    }

    private void showShareDialog() {
        // No dialog is built once the activity is finishing, which avoids attaching one to a
        // closing window.
        if (isFinishing()) {
            return;
        }
        View shareView = inflater.inflate(R.layout.view_share_diy_locker, null);
        SharePanel sharePanel = (SharePanel) shareView.findViewById(R.id.share_layout);
        sharePanel.setOnClickShareListener(this);
        // Each call builds a new dialog and replaces the reference kept for dismissShareDialog.
        shareDialog = new StyleDialog(this, shareView, R.style.Theme_Custom_Dialog);
        shareDialog.show();
    }

    private void dismissShareDialog() {
        // Dismisses only a dialog that exists and is showing, so calling it when none is open does
        // nothing.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onShareTargetSelected(String str) {
        // The selected target package is passed through to the Glide share load.
        loadForShare(str);
    }

    @Override
    public void onShareMoreSelected() {
        // The panel is closed right after the hand-off to ShareHelper.shareMore; no Glide load
        // starts here.
        ShareHelper.shareMore(this, 3);
        dismissShareDialog();
    }
}
