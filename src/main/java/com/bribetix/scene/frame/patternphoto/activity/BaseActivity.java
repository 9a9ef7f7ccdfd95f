/*
 * Base for the app's activities: onCreate hides the window title, creates a preference store,
 * fetches the shared lock style config and, from KitKat on, makes the status bar translucent and
 * sets up a titlebar styler with the title background. Once a layout is set, the view with id
 * titlebar is looked up, its clicks come back here and title changes go to it, with the left
 * button finishing the activity. It also shakes views and restarts the locker's receivers when the
 * lock screen needs it.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.util.ValueUtils;
import com.bribetix.scene.frame.patternphoto.widget.Titlebar;
import com.bribetix.scene.frame.patternphoto.widget.TitleBarClickListener;
import com.bribetix.scene.frame.patternphoto.widget.TitlebarStyler;
import com.bribetix.scene.frame.slide.R;

public abstract class BaseActivity
        extends android.support.v4.app.FragmentActivity
        implements TitleBarClickListener {

    /**
     * Created anew in each onCreate, so it is null before that runs.
     */
    public PreferenceStore preferences;
    protected LockStyleConfig lockStyleManager;
    private Titlebar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content is set, because a window only
        // accepts feature requests before its content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        preferences = new PreferenceStore(LockerApplication.getInstance());
        lockStyleManager = LockStyleConfig.getInstance(getApplicationContext());
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar and skip the styler.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(true);
            TitlebarStyler titlebarStyler = new TitlebarStyler(this);
            titlebarStyler.setTintEnabled(true);
            titlebarStyler.setTintDrawable(getResources().getDrawable(R.drawable.title_bg));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The title bar can only be found after the layout is inflated, so the lookup is done
        // right after it.
        getTitlebar();
    }

    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winparams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winparams.flags |= bits;
        } else {
            winparams.flags &= ~bits;
        }
        win.setAttributes(winparams);
    }

    /**
     * Caches the first non-null lookup; while no titlebar view exists it returns null and searches
     * again on the next call.
     */
    protected Titlebar getTitlebar() {
        if (titlebar == null) {
            titlebar = (Titlebar) findViewById(R.id.titlebar);
            if (titlebar != null) {
                titlebar.setOnTitleBarClickListener(this);
                titlebar.setTitle(getTitle().toString());
            }
        }
        return titlebar;
    }

    public void shakeView(View view) {
        if (view != null) {
            ObjectAnimator mAnimator;
            // Ten keyframes swing with shrinking offsets of 50, 40, 30, 20 and 10 pixels, each
            // back to 0; linear over 300 ms, each of the nine segments takes about 33 ms.
            mAnimator = ObjectAnimator.ofFloat(view, "translationX",
                    new float[]{-50F, 0.0F, 40F, 0.0F, -30F, 0.0F, 20F, 0.0F, -10F, 0.0F});
            mAnimator.setDuration(300L);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.start();
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    /**
     * Does nothing until getTitlebar has found a titlebar view.
     */
    protected void setTitleText(String titleStr) {
        if (titlebar != null) {
            titlebar.setTitle(titleStr);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 需要刷新锁屏时重启锁屏
    public void refreshLockerIfNeeded() {
        // With no lock view, receivers restart only if the locker is already running; with a lock
        // view, only when an unlock style is set; otherwise nothing changes.
        if (LockerApplication.lockerManager.getLockView() == null) {
            if (LockerApplication.lockerManager.isRunning()) {
                LockerApplication.lockerManager.stopReceivers();
                LockerApplication.lockerManager.startReceivers();
            }
        } else if (ValueUtils.isSet(lockStyleManager.unlockStyle)) {
            LockerApplication.lockerManager.stopReceivers();
            LockerApplication.lockerManager.startReceivers();
        }
    }

}
