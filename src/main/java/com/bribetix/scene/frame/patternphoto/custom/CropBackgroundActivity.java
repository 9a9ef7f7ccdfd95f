/*
 * Lets the user position an image in a zoomable view and turns the framed region into a
 * screen-sized wallpaper bitmap, which is saved along with a one-fifth-size thumbnail. Image
 * loading and file writes are posted as tasks to a background HandlerThread. Preview refreshes and
 * result notices are posted to the main-thread handler, and helper task classes reach the private
 * save method through runSaveCropped. onCreate must start the loader thread before any load or
 * save is posted. The busy flag stops a second crop or cancel from being queued while one is in
 * progress.
 */
package com.bribetix.scene.frame.patternphoto.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperFileUtil;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.ZTBottomBtns;
import com.bribetix.scene.frame.patternphoto.customviews.ZoomImageView;
import com.bribetix.scene.frame.slide.R;

public class CropBackgroundActivity extends BaseActivity implements View.OnClickListener {

	ZoomImageView zoomView;

	/**
	 * Set when a crop or cancel starts; cropAndSave and notifyCropFailed do nothing while it is
	 * true, and only the catch paths in cropAndSave clear it.
	 */
	public boolean busy;

	Bitmap sourceBitmap;
	Uri imageUri;
	String imagePath;

	ScreenConfig screenSize;

	PreferenceStore settings;

	/**
	 * Holds the EXTRA_IMAGE_FROM extra. Only the gallery value makes onCreate read a Uri and path
	 * from the intent data, and a later gallery pick switches it to that value.
	 */
	String imageSource;

	LinearLayout noticeView;

	// Gives the helper tasks access to the private save method
	static void runSaveCropped(CropBackgroundActivity activity, Context context, Bitmap cropped) {
		activity.saveCropped(context, cropped);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_background);

		settings = new PreferenceStore(LockerApplication.getInstance());
		screenSize = ScreenConfig.getInstance();

		// Show warning
		if (settings.getBoolean("SHOW_CROP_NOTICE", true)) {
			// The preference defaults to true, so the notice shows unless false has been stored
			// for SHOW_CROP_NOTICE.
			noticeView = (LinearLayout) findViewById(R.id.crop_bg_notice);
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setOnClickListener(new HideNoticeListener(this));

			// Run after one second
			mainHandler.postDelayed(new ShowNoticeTask(this), 1000);
		}

		zoomView = (ZoomImageView) findViewById(R.id.zoom_image_view);
		findViewById(R.id.select_image).setOnClickListener(this);
		findViewById(R.id.left_rotate).setOnClickListener(this);
		findViewById(R.id.right_rotate).setOnClickListener(this);

		ZTBottomBtns bottomBtns = (ZTBottomBtns) findViewById(R.id.button_linear);
		bottomBtns.setPositiveBtnClickListener(this);
		bottomBtns.setCancelBtnClickListener(this);

		// Get intent extra data
		imageSource = getIntent().getStringExtra("EXTRA_IMAGE_FROM");
		// The constant is compared first, so a missing extra (null) just skips this block and
		// leaves imageUri and imagePath null.
		if ("EXTRA_IMAGE_FROM_GALLERY".equals(imageSource)) {
			imageUri = getIntent().getData();
			imagePath = ImageUtils.getPathFromUri(getContentResolver(), imageUri);
		}

		// Load image in loader thread
		startLoaderThread();
		// loadImage posts to loaderHandler, so startLoaderThread must run first or the handler is
		// still null.
		loadImage();

		// Leaving the screen without a save reports RESULT_CANCELED unless setResult is called
		// again later.
		setResult(RESULT_CANCELED);

		Analytics.getInstance(getApplicationContext()).trackEvent("COMMON_CLICK", "CLICK_ADD", "WALLPAPER", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the loader thread, and any tasks still queued there, such as a
		// pending save, are dropped.
		loaderThread.getLooper().quit();
		// Remove the pending refresh task
		mainHandler.removeCallbacks(refreshTask);
		// we don't need this Bitmap any more
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			// Recycling happens only after the refresh task has been removed, so a queued preview
			// update cannot draw a recycled bitmap.
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 16 with non-null data replaces the image, and
		// it reuses the loader thread started in onCreate.
		if (requestCode == 16 && resultCode == RESULT_OK) {
			if (data != null) {
				imageUri = data.getData();
				imagePath = ImageUtils.getPathFromUri(getContentResolver(), imageUri);
				imageSource = "EXTRA_IMAGE_FROM_GALLERY";
				// Load image in loader thread
				loadImage();
			}
		}
	}

	// --------------------------------------------------------------
	// Image loader

	private HandlerThread loaderThread;

	private Handler loaderHandler;

	private void startLoaderThread() {

		// One thread serves every load and save, and its looper runs them one at a time in the
		// order they were posted.
		loaderThread = new HandlerThread("Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
		loaderThread.start();
		loaderHandler = new Handler(loaderThread.getLooper());
	}

	private void loadImage() {
		loaderHandler.post(new LoadImageTask(this));
	}

	// --------------------------------------------------------------
	// Refresh preview

	// Main thread Handler
	final Handler mainHandler = new Handler();

	// Task to update preview
	private Runnable refreshTask = new RefreshPreviewTask(this);

	/**
	 * The same refreshTask instance is posted every time, which lets onDestroy cancel a pending
	 * one with removeCallbacks. Nothing is posted while finishing or before a bitmap exists.
	 */
	final void refreshPreview() {
		if (!isFinishing() && sourceBitmap != null) {
			mainHandler.post(refreshTask);
		}
	}

	// --------------------------------------------------------------
	// Save images

	private void cropAndSave() {
		// Runs on the main thread from the positive button: cropping and composing happen here,
		// and only the file write is handed to the loader thread.
		if (busy == false) {
			busy = true;
			Bitmap croppedImage = null;

			// Get crop parameters
			float img_w = zoomView.imageWidth;
			float img_h = zoomView.imageHeight;

			// The frame size is in view pixels. Comparing the image size with it picks one of four
			// layouts, using truncated ints for the test only (719.6 becomes 719).
			float rect_img_w = zoomView.frameRect.right - zoomView.frameRect.left;
			float rect_img_h = zoomView.frameRect.bottom - zoomView.frameRect.top;

			int wallpaper_w = screenSize.screenWidth;
			int wallpaper_h = screenSize.screenHeight;

			int width = (int) img_w;
			int height = (int) img_h;
			int rect_width = (int) rect_img_w;
			int rect_height = (int) rect_img_h;

			try {
				// The image covers the frame both ways, and equal sizes land here too. The framed
				// part of the scaled image is stretched to fill the whole wallpaper.
				if (width >= rect_width && height >= rect_height) {
					// Get crop image
					float img_offset_x = zoomView.imageOffsetX;
					float img_offset_y = zoomView.imageOffsetY;
					float img_scale = Math.abs(zoomView.scale);
					float rect_offset_x = zoomView.viewWidth / 2;
					float rect_offset_y = zoomView.viewHeight / 2;

					// Offset in view pixels from the image centre to the view centre.
					float extra_offset_x = rect_offset_x - img_offset_x;
					float extra_offset_y = rect_offset_y - img_offset_y;

					// Scale bitmap
					zoomView.matrix.reset();
					// Resets the view's own matrix to a pure scale, so the copy below is the
					// source at display scale with its origin at 0,0.
					zoomView.matrix.postScale(img_scale, img_scale);

					Bitmap resizedUpImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), zoomView.matrix, true);

					// The view-centre terms cancel, so left is imageRect.left minus imageOffsetX:
					// with 300 and 100 the source rectangle starts at x 200 in the scaled copy.
					// Right, top and bottom follow the same rule.
					int left = (int) (zoomView.imageRect.left + extra_offset_x - rect_offset_x);
					int right = (int) (zoomView.imageRect.right + extra_offset_x - rect_offset_x);
					int top = (int) (zoomView.imageRect.top + extra_offset_y - rect_offset_y);
					int bottom = (int) (zoomView.imageRect.bottom + extra_offset_y - rect_offset_y);

					Rect desRect = new Rect(left, top, right, bottom);

					// The Wallpaper Bitmap.
					croppedImage = Bitmap.createBitmap(wallpaper_w, wallpaper_h, Bitmap.Config.ARGB_8888);

					// Draw image
					Canvas canvas = new Canvas(croppedImage);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					// The whole source rectangle is mapped onto the full wallpaper_w by
					// wallpaper_h bitmap, with filtering from the draw filter.
					canvas.drawBitmap(resizedUpImage, desRect, new Rect(0, 0, wallpaper_w, wallpaper_h), null);

					resizedUpImage.recycle();
				} else if (width <= rect_width && height <= rect_height) {
					// The image fits inside the frame both ways, so all of it is drawn centred and
					// enlarged by wallpaper size over frame size. The rest of the new ARGB bitmap
					// stays transparent. This branch copies the source with zoomView.matrix as it
					// currently stands, without a reset.
					Bitmap resizedUpImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), zoomView.matrix, true);
					croppedImage = Bitmap.createBitmap(wallpaper_w, wallpaper_h, Bitmap.Config.ARGB_8888);

					float scale_w = wallpaper_w / rect_img_w;
					float scale_h = wallpaper_h / rect_img_h;

					// Example: a wallpaper 1080 wide, a frame 540 wide and an image 400 wide give
					// scale_w 2 and new_width 800, and left is 540 - 400 = 140, so the image spans
					// x 140 to 940.
					int new_width = (int) (scale_w * img_w);
					int new_height = (int) (scale_h * img_h);

					Rect desRect = new Rect(0, 0, (int) img_w, (int) img_h);

					// Draw image
					Canvas canvas = new Canvas(croppedImage);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

					int left = wallpaper_w / 2 - new_width / 2;
					int top = wallpaper_h / 2 - new_height / 2;
					canvas.drawBitmap(resizedUpImage, desRect, new Rect(left, top, new_width + left, new_height + top), null);

					resizedUpImage.recycle();
				} else if (width <= rect_width) {
					// Get crop image
					float img_offset_y = zoomView.imageOffsetY;
					// Reached when the image is no wider than the frame but taller. The width is
					// scaled and centred as in the previous case, while only the vertical span
					// inside the frame is cut out and stretched to full wallpaper height.
					float img_scale = Math.abs(zoomView.scale);
					float rect_offset_y = zoomView.viewHeight / 2;

					float extra_offset_y = rect_offset_y - img_offset_y;

					// Scale bitmap
					zoomView.matrix.reset();
					zoomView.matrix.postScale(img_scale, img_scale);

					Bitmap resizedUpImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), zoomView.matrix, true);

					int new_width = (int) (wallpaper_w / rect_img_w * img_w);

					int top = (int) (zoomView.imageRect.top + extra_offset_y - rect_offset_y);
					int bottom = (int) (zoomView.imageRect.bottom + extra_offset_y - rect_offset_y);

					// The source runs from x 0 to img_w across, and from top to bottom, where top
					// is imageRect.top minus imageOffsetY.
					Rect desRect = new Rect(0, top, (int) img_w, bottom);

					// The Wallpaper Bitmap.
					croppedImage = Bitmap.createBitmap(wallpaper_w, wallpaper_h, Bitmap.Config.ARGB_8888);

					// Draw image
					Canvas canvas = new Canvas(croppedImage);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

					int left = wallpaper_w / 2 - new_width / 2;
					canvas.drawBitmap(resizedUpImage, desRect, new Rect(left, 0, new_width + left, wallpaper_h), null);

					resizedUpImage.recycle();
				} else if (height <= rect_height) {
					// Get crop image
					float img_offset_x = zoomView.imageOffsetX;
					// Mirrors the previous branch: the image is wider than the frame but no
					// taller. The horizontal span inside the frame fills the wallpaper width, and
					// the height is scaled and centred vertically.
					float img_scale = Math.abs(zoomView.scale);
					float rect_offset_x = zoomView.viewWidth / 2;

					float extra_offset_x = rect_offset_x - img_offset_x;

					// Scale bitmap
					zoomView.matrix.reset();
					zoomView.matrix.postScale(img_scale, img_scale);

					Bitmap resizedUpImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), zoomView.matrix, true);

					int new_height = (int) (wallpaper_h / rect_img_h * img_h);

					int left = (int) (zoomView.imageRect.left + extra_offset_x - rect_offset_x);
					int right = (int) (zoomView.imageRect.right + extra_offset_x - rect_offset_x);
					Rect desRect = new Rect(left, 0, right, (int) img_h);

					// The Wallpaper Bitmap.
					croppedImage = Bitmap.createBitmap(wallpaper_w, wallpaper_h, Bitmap.Config.ARGB_8888);

					// Draw image
					Canvas canvas = new Canvas(croppedImage);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					int top = wallpaper_h / 2 - new_height / 2;
					canvas.drawBitmap(resizedUpImage, desRect, new Rect(0, top, wallpaper_w, new_height + top), null);

					resizedUpImage.recycle();
				}

				// Hand the cropped bitmap to the loader thread
				loaderHandler.post(new SaveCropTask(this, croppedImage));

			} catch (Exception e) {
				// busy is cleared first because notifyCropFailed acts only when it is false; that
				// call then sets busy again and posts the failure task. OutOfMemoryError is an
				// Error, not an Exception, so it needs its own catch.
				busy = false;
				notifyCropFailed();
			} catch (OutOfMemoryError oom) {
				busy = false;
				notifyCropFailed();
			}
		}
	}

	private void saveCropped(Context context, Bitmap cropped) {
		// The wallpaper and its thumbnail share one generated file name and differ only in
		// directory. Notices go back through mainHandler rather than running here.
		String filename = WallpaperFileUtil.newFileName();
		String wallpaperPaper = WallpaperFileUtil.getWallpaperPath(context, filename);
		String thumbPaper = WallpaperFileUtil.getThumbnailPath(context, filename);

		// Save wallpaper
		if (!ImageUtils.saveBitmap(wallpaperPaper, cropped)) {
			// A failed wallpaper write returns before the thumbnail, because the thumbnail is made
			// by scaling the saved wallpaper file. For example, a 1080 by 1920 screen gives a 216
			// by 384 thumbnail.
			mainHandler.post(new NotifyCropFailedTask(this));
			return;
		}
		// Save thumbnail
		ImageUtils.saveScaledCopy(wallpaperPaper, thumbPaper, screenSize.screenWidth / 5, screenSize.screenHeight / 5);

		// Notify on main thread
		mainHandler.post(new NotifyCropSavedTask(this, cropped, thumbPaper));
	}

	private void notifyCropFailed() {
		// Shared by the cancel button and the crop error paths. The busy guard makes repeated
		// calls post the failure task only once, and it goes to the loader thread behind any
		// queued load or save.
		if (busy == false) {
			busy = true;
			loaderHandler.post(new NotifyCropFailedTask(this));
		}
	}

	/**
	 * Unlike saveCropped, this takes an existing image file path and writes two scaled copies
	 * under one new name, one at screen size and one at a fifth of it. Only the thumbnail path is
	 * returned.
	 */
	final String saveWallpaperPair(String image) {
		// Save wallpaper
		String filename = WallpaperFileUtil.newFileName();
		String wallpaperPaper = WallpaperFileUtil.getWallpaperPath(getApplicationContext(), filename);
		String thumbPaper = WallpaperFileUtil.getThumbnailPath(getApplicationContext(), filename);

		ImageUtils.saveScaledCopy(image, wallpaperPaper, screenSize.screenWidth, screenSize.screenHeight);
		ImageUtils.saveScaledCopy(image, thumbPaper, screenSize.screenWidth / 5, screenSize.screenHeight / 5);

		return thumbPaper;
	}

	// --------------------------------------------------------------
	// Button events

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positive_button:
			cropAndSave();
			break;

		case R.id.cancel_button:
			notifyCropFailed();
			break;

		case R.id.left_rotate:
			// rotateBitmap's return value replaces sourceBitmap; 270 degrees turns left and 90
			// turns right, and the preview is then redrawn.
			sourceBitmap = ImageUtils.rotateBitmap(270, sourceBitmap);
			refreshPreview();
			break;

		case R.id.right_rotate:
			sourceBitmap = ImageUtils.rotateBitmap(90, sourceBitmap);
			refreshPreview();
			break;

		case R.id.select_image:
			ImageUtils.pickImageFromGallery(this);
			break;

		default:
			break;
		}

	}
}
