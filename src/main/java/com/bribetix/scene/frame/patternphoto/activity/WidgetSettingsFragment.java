/*
 * Shows a single switch for the right screen, restores it from SettingsStore and hands changes to
 * RightScreenCheckListener.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Bundle;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.slide.R;

public class WidgetSettingsFragment extends BaseActivity {

    /**
     * Static, so it is reachable without an instance; every onCreate replaces it.
     */
    static SettingsStore settingsStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings_widget);
		settingsStore = new SettingsStore(LockerApplication.getInstance());
        SwitchButton showRightScreenSwitch= (SwitchButton) findViewById(R.id.show_right_screen);
        // A key that was never written counts as on.
        showRightScreenSwitch.setChecked(settingsStore.getBoolean("RIGHT_SCREEN_PREFERENCE",true));
        showRightScreenSwitch.setOnCheckedChangeListener(new RightScreenCheckListener(this));
	}
}
