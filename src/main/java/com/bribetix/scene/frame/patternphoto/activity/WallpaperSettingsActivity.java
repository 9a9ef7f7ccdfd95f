/*
 * Shows a screen with an up-enabled action bar and one button that opens MainActivity by explicit
 * component. That component lives in the package named by Constants.SLIDE_PACKAGE, so the target
 * can be another installed app.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class WallpaperSettingsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livewallpaper);
		// Uses the platform action bar, so the activity theme must provide one.
		final ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.transparent);
		bar.setDisplayUseLogoEnabled(false);
		findViewById(R.id.start_app).setOnClickListener(this);
	}

	/**
	 * Returns false when starting fails for any reason, such as the target package not being
	 * installed; onClick ignores the result.
	 */
	private boolean startMainActivity() {
		boolean result = true;
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(Constants.SLIDE_PACKAGE,"com.bribetix.scene.frame.patternphoto.activity.MainActivity"));
			startActivity(intent);
		} catch (Throwable e) {
			result = false;
		}

		return result;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.start_app) {
			startMainActivity();
		}
	}

}
