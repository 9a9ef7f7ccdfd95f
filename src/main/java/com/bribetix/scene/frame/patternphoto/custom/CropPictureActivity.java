/*
 * Crops a rectangle chosen with cropSelector out of a loaded image into a square of
 * screenSize.pictureSize pixels and writes it as a PNG to the path named by the UNLOCK_BITMAP_PATH
 * extra. Loading and the file write are posted to a background HandlerThread handled by
 * PictureLoaderHandler. Preview refreshes and success or failure notices go to the main-thread
 * handler. Helper tasks reach the private write through runSaveBitmapFile, and the loader thread
 * must exist before any task is posted.
 */
package com.bribetix.scene.frame.patternphoto.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;
import android.widget.Button;

import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.slide.R;

public class CropPictureActivity extends BaseActivity implements View.OnClickListener {

	CropImageView cropView;

	CropSelector cropSelector;

	public boolean busy;

	Bitmap sourceBitmap;
	CropMode cropMode = CropMode.RECT;
	Uri imageUri;
	String imagePath;

	ScreenConfig screenSize;
	int squareSize;

	private Button saveButton;
	/**
	 * Read from the UNLOCK_BITMAP_PATH extra; ImageUtils.getFilePath turns it into the PNG
	 * destination.
	 */
	private String extraBitmapPath;

	// Gives the helper tasks access to the private save method
	static void runSaveBitmapFile(CropPictureActivity activity, Context context, Bitmap resizedBitmap) {
		activity.saveBitmapFile(context, resizedBitmap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crop_picture);

		screenSize = ScreenConfig.getInstance();

		// The drawing target and the resized copy both use this side length.
		squareSize = screenSize.pictureSize;

		cropView = (CropImageView) findViewById(R.id.image);

		findViewById(R.id.select_image).setOnClickListener(this);
		findViewById(R.id.left_rotate).setOnClickListener(this);
		findViewById(R.id.right_rotate).setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);

		// Get data from intent
		extraBitmapPath = getIntent().getStringExtra("UNLOCK_BITMAP_PATH");
		imageUri = getIntent().getData();
		imagePath = ImageUtils.getPathFromUri(getContentResolver(), imageUri);

		// Load image in loader thread
		startLoaderThread();
		loadImage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops tasks still queued on the loader thread, including a pending
		// file write.
		loaderThread.getLooper().quit();
		// Remove the pending refresh task
		mainHandler.removeCallbacks(refreshTask);
		// we don't need this Bitmap any more
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 16 with RESULT_OK and non-null data reloads the image, using the
		// loader thread started in onCreate.
		if (requestCode == 16 && resultCode == RESULT_OK) {
			if (data != null) {
				imageUri = data.getData();
				imagePath = ImageUtils.getPathFromUri(getContentResolver(), imageUri);
				// Reload image in loader thread
				loadImage();
			}
		}
	}

	// --------------------------------------------------------------
	// Image loader

	private HandlerThread loaderThread;
	private PictureLoaderHandler loaderHandler;

	private void startLoaderThread() {
		// Thread for loading image
		loaderThread = new HandlerThread("Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
		loaderThread.start();
		loaderHandler = new PictureLoaderHandler(this, loaderThread.getLooper());
	}

	private void loadImage() {
		loaderHandler.post(new LoadPictureTask(this));
	}

	// --------------------------------------------------------------
	// Refresh preview

	// Main thread Handler
	private final Handler mainHandler = new Handler();

	// Task to update preview
	private Runnable refreshTask = new RefreshPictureTask(this);

	/**
	 * Posting the same refreshTask instance lets onDestroy remove a pending one. Nothing is posted
	 * while finishing or before a bitmap is loaded.
	 */
	final void refreshPreview() {
		if (!isFinishing() && sourceBitmap != null) {
			mainHandler.post(refreshTask);
		}
	}

	// --------------------------------------------------------------
	// Save images

	private void saveSquareCrop() {
		// Composes on the main thread and posts only the write to the loader thread; cropSelector
		// must exist, and busy blocks repeat presses.
		if (cropSelector != null && busy == false) {
			busy = true;
			// Prepare data
			Rect cropRect = cropSelector.getCropRect();
			int width = squareSize;

			try {
				// Target bitmap
				Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

				// Draw bitmap
				Canvas canvas = new Canvas(bitmap);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

				Rect rect = new Rect(0, 0, width, width);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

				// The opaque fill with the default paint colour makes SRC_IN keep the whole
				// cropped image, since SRC_IN draws source pixels only where the destination has
				// alpha.
				canvas.drawRect(rect, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// The cropRect region of the source, in source pixels, is stretched to fill the
				// square.
				canvas.drawBitmap(sourceBitmap, cropRect, rect, paint);

				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					sourceBitmap.recycle();
				}

				// Resize bitmap
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, squareSize, squareSize, true);

				// Recycle temp bitmap
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

				loaderHandler.post(new SavePictureTask(this, resizedBitmap));

			} catch (Exception e) {
				mainHandler.post(new NotifyCropFailedTask(this));
			} catch (OutOfMemoryError oom) {
				mainHandler.post(new NotifyCropFailedTask(this));
			}
		}
	}

	private void saveBitmapFile(Context context, Bitmap resizedBitmap) {
		// PNG keeps the alpha channel. On a failed write the failure notice is posted and the
		// saved notice is skipped.
		if (!ImageUtils.saveBitmap(ImageUtils.getFilePath(context, extraBitmapPath), resizedBitmap, Bitmap.CompressFormat.PNG)) {
			mainHandler.post(new NotifyCropFailedTask(this));
			return;
		}

		// Notify on main thread
		mainHandler.post(new NotifyPictureSavedTask(this, resizedBitmap));
	}

	// --------------------------------------------------------------
	// Button events

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			saveSquareCrop();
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
