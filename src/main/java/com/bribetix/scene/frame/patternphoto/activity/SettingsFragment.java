/*
 * Builds the settings screen: it reads stored flags into switches, writes switch changes back to
 * SettingsStore, and routes row taps to other screens or to the market. Initial switch states are
 * set before any listener is attached, so restoring saved values writes nothing back. Some
 * switches do not store their new value directly. Instead they open a dialog or start an activity
 * for result, and onActivityResult stores the outcome and corrects the switch. The locker service
 * is told to refresh after changes that affect it.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.ads.ToastUtils;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.lockstyle.ChooseLockBackup;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.customviews.LockerEnvironment;
import com.bribetix.scene.frame.patternphoto.customviews.ZTTextImage;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

public class SettingsFragment extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Holds the user-facing flags read and written by every switch handler; it is created once in
	 * onCreate.
	 */
	SettingsStore settingsStore;
	SwitchButton showIconSwitch;
	
	private SwitchButton activeLockerSwitch;

	private SwitchButton hideStatusBarSwitch;

	private SwitchButton autoStartDiySwitch;

	SwitchButton notificationPreviewSwitch;

    private RelativeLayout turnOffLockLayout;

    private RelativeLayout updateLockLayout;

    private RelativeLayout rateLockLayout;
    private RelativeLayout activeLockerLayout;
    
    private RelativeLayout activeMiuiLayout;

	private LayoutInflater inflater;

	/**
	 * Set only by showStatusBarDialog; enableStatusBarNotify cancels it, so it must be non-null by
	 * then.
	 */
	Dialog statusBarDialog;
	
	private LockStyleConfig lockStyleConfig;

	private PreferenceStore store;

	private int unlockStyle;

	private Analytics tracker;

	private ZTTextImage downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tracker = Analytics.getInstance(getApplicationContext());
		
		settingsStore = new SettingsStore(LockerApplication.getInstance());
        store = new PreferenceStore(LockerApplication.getInstance());
        // Defaults to 0 when the key was never written.
        unlockStyle = store.getInt("UNLOCK_STYLE", 0);

        lockStyleConfig = LockStyleConfig.getInstance(getApplicationContext());
		
		initViews();
	}
	
	/**
	 * Must run after setContentView, because every lookup here searches the inflated
	 * fragment_settings layout.
	 */
	private void initViews(){
		activeLockerSwitch = (SwitchButton) findViewById(R.id.active_locker);
	    showIconSwitch = (SwitchButton) findViewById(R.id.show_icon);
		hideStatusBarSwitch = (SwitchButton) findViewById(R.id.hide_status_bar);
		autoStartDiySwitch = (SwitchButton) findViewById(R.id.auto_start_diy);
		notificationPreviewSwitch = (SwitchButton) findViewById(R.id.enable_notification_preview);

	    activeLockerLayout = (RelativeLayout) findViewById(R.id.active_locker_layout);
	    activeMiuiLayout = (RelativeLayout) findViewById(R.id.active_miui_layout);
	    turnOffLockLayout = (RelativeLayout) findViewById(R.id.turn_off_lock);
	    updateLockLayout = (RelativeLayout) findViewById(R.id.update_lock);
	    rateLockLayout = (RelativeLayout) findViewById(R.id.rate_lock);

		// Defaults when a key was never written: status bar icon on, hidden status bar off, auto
		// start off.
		showIconSwitch.setChecked(settingsStore.getBoolean("STATUS_BAR_NOTIFY",true));
		hideStatusBarSwitch.setChecked(settingsStore.getBoolean("HIDE_STATUS_BAR", false));
		autoStartDiySwitch.setChecked(settingsStore.getBoolean("AUTO_START_DIY", false));
		// the preview stays off while the needed notification access is missing
		if (ImageUtils.isNotificationListenerSupported()) {
		    if (!ImageUtils.isNotificationListenerEnabled(this)) {
		        settingsStore.putBoolean("NOTIFICATION_PREVIEW", false);
		        notificationPreviewSwitch.setChecked(false);
            } else {
                notificationPreviewSwitch.setChecked(settingsStore.getBoolean("NOTIFICATION_PREVIEW", false));
            }
        } else {
	        if (!ImageUtils.isAccessibilityEnabled(this)) {
	            settingsStore.putBoolean("NOTIFICATION_PREVIEW", false);
                notificationPreviewSwitch.setChecked(false);
            } else {
                notificationPreviewSwitch.setChecked(settingsStore.getBoolean("NOTIFICATION_PREVIEW", false));
            }
        }

		// Listeners are attached only after the restored states above are set, so restoring a
		// value does not trigger onCheckedChanged.
		showIconSwitch.setOnCheckedChangeListener(this);
		hideStatusBarSwitch.setOnCheckedChangeListener(this);
		autoStartDiySwitch.setOnCheckedChangeListener(this);
		notificationPreviewSwitch.setOnCheckedChangeListener(this);

        activeMiuiLayout.setOnClickListener(this);
        turnOffLockLayout.setOnClickListener(this);
        updateLockLayout.setOnClickListener(this);
        rateLockLayout.setOnClickListener(this);
        findViewById(R.id.person_settings).setOnClickListener(this);
        findViewById(R.id.widget_settings).setOnClickListener(this);

		// On MIUI the locker switch row is swapped for a row that opens the MIUI setup screen. The
		// locker switch then never gets a listener.
		if (LockerEnvironment.isMiui()) {
		    activeLockerLayout.setVisibility(View.GONE);
		    activeMiuiLayout.setVisibility(View.VISIBLE);
        } else {
            // A locker flag that was never written counts as active.
            activeLockerSwitch.setChecked(settingsStore.getBoolean("active_locker_preference", true));
            activeLockerSwitch.setOnCheckedChangeListener(this);
        }

		// The download row and button appear only when the launcher package is absent.
		// downloadButton stays null otherwise, and its click branch can only fire when it is
		// visible.
		if(!ImageUtils.isAppInstalled(this, "home.solo.launcher.free")){
            findViewById(R.id.solo_title).setVisibility(View.VISIBLE);
			downloadButton = (ZTTextImage) findViewById(R.id.download);
			downloadButton.setOnClickListener(this);
		}
	}
	
	/**
	 * Each switch is handled by view id. Some branches store the value at once; others defer to a
	 * dialog or an activity result.
	 */
	@Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.active_locker:
                // Turning the locker off goes through disableLocker, which also shows a toast.
                // Turning it on only stores true. Both paths then refresh the locker.
                if (!isChecked) {
                     disableLocker();
                } else {
                    settingsStore.putBoolean("active_locker_preference", isChecked);
                }
                ImageUtils.refreshLocker(LockerApplication.getInstance());
                break;
            case R.id.show_icon:
                // Turning the icon off stores nothing here; the dialog decides. Its enable button
                // ends in enableStatusBarNotify, which stores true and re-checks the switch.
                if (isChecked) {
                    settingsStore.putBoolean("STATUS_BAR_NOTIFY", isChecked);
                    ImageUtils.refreshLocker(LockerApplication.getInstance());
                    } else {
                    showStatusBarDialog(this);
                }
                break;
            case R.id.hide_status_bar:
                settingsStore.putBoolean("HIDE_STATUS_BAR", isChecked);
                break;
            case R.id.auto_start_diy:
                if (isChecked) {
                    // The value is stored only when request 34 returns in onActivityResult: true
                    // on RESULT_OK, false otherwise.
                    startActivityForResult(new Intent(this, ChooseLockBackup.class), 34);
                } else {
                    settingsStore.putBoolean("AUTO_START_DIY", false);
                }
                break;
            case R.id.enable_notification_preview:
                // Only turning the preview on is handled. Unchecking writes nothing to
                // NOTIFICATION_PREVIEW here.
                if (isChecked) {
                    if (!ImageUtils.isAppInstalled(LockerApplication.getInstance(), "com.ztapps.bribetix")) {
                        // Skips showing a dialog while the activity is finishing, because a dialog
                        // cannot be shown for a finishing activity's window.
                        if (!isFinishing()) {
                            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recommend_download_dialog, null);
                            Dialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
                            dialogView.findViewById(R.id.button_apply).setOnClickListener(new ApplyDownloadListener(this, dialog));
                            dialog.setOnKeyListener(new DialogKeyListener(this));
                            // The dialog can close only through its own button or the key
                            // listener, not by touching outside it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.show();
                        }
                    } else {
                        // When the companion app is installed, it is launched, and the switch
                        // drops back to off so the stored flag stays as it was.
                        ImageUtils.launchApp(this, "com.ztapps.bribetix");
                        notificationPreviewSwitch.setChecked(false);
                    }
                }
                break;
        }
    }

	/**
	 * Stores false before unchecking the switch, so the stored state matches even if unchecking
	 * re-enters onCheckedChanged.
	 */
	private void disableLocker() {
		settingsStore.putBoolean("active_locker_preference", false);
		activeLockerSwitch.setChecked(false);
		ToastUtils.show(this, R.string.close_locker);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.turn_off_lock) {
            // Devices that need a guide get the system lock settings, plus a notice screen started
            // on top. Other devices get the standard set-password action.
            if (LockerEnvironment.needsLockSettingsGuide()) {
                LockerEnvironment.openSystemLockSettings(SettingsFragment.this);
                Intent intent = new Intent(SettingsFragment.this, NoticeActivity.class);
                intent.putExtra("EXTRA_NOTICE_KEY", "SKIP_SCREEN_LOCK");
                startActivity(intent);
            } else {
                // The action may have no handler on some devices; the resulting exception is
                // swallowed and the tap does nothing.
                try{
                    Intent intentChangePassword = new Intent(
                            "android.app.action.SET_NEW_PASSWORD");
                    startActivity(intentChangePassword);
                } catch (Exception ignored) {
                }
            }
		} else if (id == R.id.update_lock) {
			// The update and rate rows both open the market page.
			ImageUtils.openMarket(this);
		} else if (id == R.id.rate_lock) {
            ImageUtils.openMarket(this);
		} else if (id == R.id.person_settings) {
            startActivity(new Intent(this, PersonSettingsFragment.class));
		} else if (id == R.id.widget_settings) {
            startActivity(new Intent(this, WidgetSettingsFragment.class));
		} else if (id == R.id.active_miui_layout) {
		    openMiuiSetup(false);
		} else if (id == R.id.download) {
			ImageUtils.downloadSoloLauncher(this);
		}
	}

    private void openMiuiSetup(boolean needTitleBar) {
        Intent intent = new Intent(this, SetMIUIActivity.class);
        intent.putExtra("SHOW_TITLE", needTitleBar);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            if (ImageUtils.isNotificationListenerSupported()) {
                // The same access check as in initViews is used, so the switch reflects the real
                // access state rather than the user's earlier tap.
                if (ImageUtils.isNotificationListenerEnabled(this)) {
                    settingsStore.putBoolean("NOTIFICATION_PREVIEW", true);
                    notificationPreviewSwitch.setChecked(true, false);
                } else {
                    settingsStore.putBoolean("NOTIFICATION_PREVIEW", false);
                    notificationPreviewSwitch.setChecked(false);
                }
            } else {
                if (ImageUtils.isAccessibilityEnabled(this)) {
                    settingsStore.putBoolean("NOTIFICATION_PREVIEW", true);
                    notificationPreviewSwitch.setChecked(true, false);
                } else {
                    settingsStore.putBoolean("NOTIFICATION_PREVIEW", false);
                    notificationPreviewSwitch.setChecked(false, false);
                }
            }
        } else if (requestCode == 34) {
            if (resultCode == RESULT_OK) {
                settingsStore.putBoolean("AUTO_START_DIY", true);
                autoStartDiySwitch.setChecked(true);
            } else {
                settingsStore.putBoolean("AUTO_START_DIY", false);
                autoStartDiySwitch.setChecked(false);
            }
        } else if (requestCode == 48) {
            if (resultCode == RESULT_OK) {
                ToastUtils.show(this, R.string.close_locker);
                settingsStore.putBoolean("active_locker_preference", false);
                activeLockerSwitch.setChecked(false, false);
                // The screen closes only when the locker was turned off by request 48.
                finish();
            } else {
                settingsStore.putBoolean("active_locker_preference", true);
                activeLockerSwitch.setChecked(true);
            }
            // Runs for both outcomes of request 48, so the locker service picks up either stored
            // value.
            ImageUtils.refreshLocker(LockerApplication.getInstance());
        }

    }

	/**
	 * Also replaces the inflater field with one from the given activity. Cancel, key,
	 * cancel-button and enable handlers are all bound to this screen.
	 */
	private void showStatusBarDialog(Activity activity) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_show_in_statusbar, null);
		statusBarDialog = new AlertDialog.Builder(activity).setView(view).create();
		statusBarDialog.setOnCancelListener(new StatusBarCancelListener(this));
		statusBarDialog.setOnKeyListener(new StatusBarKeyListener(this));
		view.findViewById(R.id.cancel).setOnClickListener(new StatusBarCancelButtonListener(this));
		view.findViewById(R.id.enbale).setOnClickListener(new StatusBarEnableListener(this));
		statusBarDialog.show();
	}

    /**
     * Stores true, re-checks the icon switch, then cancels the dialog. statusBarDialog must
     * already exist, so this is called only from the dialog's enable button.
     */
    final void enableStatusBarNotify() {
        settingsStore.putBoolean("STATUS_BAR_NOTIFY", true);
        showIconSwitch.setChecked(true);
        statusBarDialog.cancel();
    }
}
