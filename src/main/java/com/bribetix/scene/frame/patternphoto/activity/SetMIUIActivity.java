/*
 * Guides the user through MIUI permission screens for this locker: popup windows, auto-start and
 * skipping the system screen lock. Each row opens the matching system settings, then starts
 * NoticeActivity over it with a notice key and a request code. onActivityResult uses that code to
 * re-check the permission through LockerEnvironment, then hides the row once granted or closes the
 * screen. The SHOW_TITLE extra, true when missing, shows the failure title instead of the notice
 * title.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.customviews.LockerEnvironment;
import com.bribetix.scene.frame.slide.R;

public class SetMIUIActivity extends BaseActivity implements View.OnClickListener {

    private View autoStartView, popupWindowsView;
    /**
     * Set only after a skip-screen-lock click, so a result with code 1 counts only when this
     * instance started that request; a new instance starts with it false.
     */
    private boolean skipScreenLockRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_miui);

        autoStartView = findViewById(R.id.auto_start);
        popupWindowsView = findViewById(R.id.show_popup_windows);

        // On MIUI V8 the auto-start and popup rows appear only while LockerEnvironment reports
        // them as needed. On other versions the skip row is hidden and the popup row is always
        // shown.
        if (LockerEnvironment.isMiuiV8()) {
            if (LockerEnvironment.needsAutoStart(this)) {
                autoStartView.setVisibility(View.VISIBLE);
                autoStartView.setOnClickListener(this);
            }
            if (LockerEnvironment.needsPopupPermission(this)) {
                popupWindowsView.setVisibility(View.VISIBLE);
                popupWindowsView.setOnClickListener(this);
            }
            findViewById(R.id.skip_screen_lock).setOnClickListener(this);

        } else {
            findViewById(R.id.skip_screen_lock).setVisibility(View.GONE);
            popupWindowsView.setVisibility(View.VISIBLE);
            popupWindowsView.setOnClickListener(this);
        }

        boolean isFailedNeedShow = getIntent().getBooleanExtra("SHOW_TITLE", true);
        if (isFailedNeedShow) {
            findViewById(R.id.notice_title).setVisibility(View.GONE);
            findViewById(R.id.fail_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.notice_title).setVisibility(View.VISIBLE);
            findViewById(R.id.fail_title).setVisibility(View.GONE);
        }

        findViewById(R.id.button_ok).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On V8 the popup permission sits in the app permission page for Constants.SLIDE_PACKAGE,
        // while V6 and V7 have their own popup settings screen. On any other version this click
        // does nothing.
        if (id == R.id.show_popup_windows) {
            if (LockerEnvironment.isMiuiV8()) {
                LockerEnvironment.openAppPermissionSettings(SetMIUIActivity.this, Constants.SLIDE_PACKAGE);
                Intent intent =
                        new Intent(SetMIUIActivity.this, NoticeActivity.class);
                intent.putExtra("EXTRA_NOTICE_KEY", "SHOW_POPUP_WINDOWS");
                startActivityForResult(intent, SetMIUIActivity.REQUEST_POPUP_WINDOWS);
            } else if (LockerEnvironment.isMiuiV7() || LockerEnvironment.isMiuiV6()) {
                LockerEnvironment.openPopupSettings(SetMIUIActivity.this);
                Intent intent =
                        new Intent(SetMIUIActivity.this, NoticeActivity.class);
                intent.putExtra("EXTRA_NOTICE_KEY", "V6V7_SHOW_POPUP_WINDOWS");
                startActivityForResult(intent, SetMIUIActivity.REQUEST_V6V7_POPUP_WINDOW);
            }

        } else if (id == R.id.skip_screen_lock) {
            LockerEnvironment.openSystemLockSettings(SetMIUIActivity.this);
            Intent intent = new Intent(SetMIUIActivity.this, NoticeActivity.class);
            intent.putExtra("EXTRA_NOTICE_KEY",
                    "SKIP_SCREEN_LOCK");
            startActivityForResult(intent, REQUEST_SKIP_SCREEN_LOCK);
            skipScreenLockRequested = true;

        } else if (id == R.id.auto_start) {
            LockerEnvironment.openAppPermissionSettings(SetMIUIActivity.this, Constants.SLIDE_PACKAGE);

            Intent intent =
                    new Intent(SetMIUIActivity.this, NoticeActivity.class);
            intent.putExtra("EXTRA_NOTICE_KEY",
                    "AUTO_START");
            startActivityForResult(intent, REQUEST_AUTO_START);

        } else if (id == R.id.button_ok) {
            finish();
        }
    }

    /**
     * Request codes that tie each NoticeActivity launch to its check in onActivityResult; these
     * codes skip 4.
     */
    public static final int REQUEST_SKIP_SCREEN_LOCK = 1;
    public static final int REQUEST_POPUP_WINDOWS = 2;
    public static final int REQUEST_AUTO_START = 3;
    public static final int REQUEST_V6V7_POPUP_WINDOW = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the skip step, the screen closes only when neither auto-start nor popup permission
        // is still needed.
        if (requestCode == REQUEST_SKIP_SCREEN_LOCK && skipScreenLockRequested) {
            if (!LockerEnvironment.needsAutoStart(SetMIUIActivity.this)
                    && !LockerEnvironment.needsPopupPermission(SetMIUIActivity.this)) {
                finish();
            }
        } else if (requestCode == REQUEST_AUTO_START) {
            // Auto-start and V8 popup results hide just their own row, leaving the screen open for
            // the other steps.
            if (!LockerEnvironment.needsAutoStart(SetMIUIActivity.this)) {
                autoStartView.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_POPUP_WINDOWS) {
            if (!LockerEnvironment.needsPopupPermission(SetMIUIActivity.this)){
                popupWindowsView.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_V6V7_POPUP_WINDOW) {
            finish();
        }
    }
}
