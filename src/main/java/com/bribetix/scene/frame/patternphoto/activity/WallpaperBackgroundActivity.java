/*
 * Base screen that draws the saved wallpaper, or a bundled default, behind its content. onCreate
 * picks the image path, and the overridden setContentView binds the background views each time a
 * layout is set. Subclasses must call setContentView with a layout holding background_bg and
 * background_blur before loadBackground, or there is no view to draw into.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.BitmapUtils;
import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.wallpaper.ImageLoaderFactory;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

public class WallpaperBackgroundActivity extends BaseActivity {
	private String backgroundPath;
	private RecyclingImageView backgroundView;
	private RecyclingImageView blurView;
	private BitmapUtils imageLoader;
	private SettingsStore settingsStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoaderFactory.create(this, 1);
		settingsStore = new SettingsStore(LockerApplication.getInstance());
		// The saved wallpaper file wins when it exists. Otherwise the bundled asset URL is used,
		// the same default image SplashActivity saves.
		File file = new File(ImageUtils.getWallpaperPath(LockerApplication.getInstance()));
		if (file.exists()) {
			backgroundPath = ImageUtils.getWallpaperPath(LockerApplication.getInstance());
		} else {
			backgroundPath = "file:///android_asset/wallpaper/default_wallpaper2.jpg";
		}
	}

	@Override
	public void setContentView(int resId) {
		super.setContentView(resId);
		findBackgroundViews();
	}

	private void findBackgroundViews() {
		backgroundView = (RecyclingImageView) findViewById(R.id.background_bg);
		blurView = (RecyclingImageView) findViewById(R.id.background_blur);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}


	/**
	 * Loading is asynchronous through the image loader; the empty-path check stops it being given
	 * nothing to load.
	 */
	protected void loadBackground() {
		if (!TextUtils.isEmpty(backgroundPath)) {
			imageLoader.display(backgroundView, backgroundPath);
		}
	}
}
