/*
 * Crops a chosen rectangle of an image into a grid bitmap two-thirds of the screen wide with a 3:4
 * aspect, then cuts it into twelve pieces saved as numbered JPEG files. Loading is posted to a
 * background HandlerThread handled by GridLoaderHandler. Preview refreshes and completion or
 * failure notices are posted to the main-thread handler. The crop rectangle comes from
 * cropSelector, and nothing is saved until it is set.
 */
package com.bribetix.scene.frame.patternphoto.custom;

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

import java.io.IOException;

public class CropGridPictureActivity extends BaseActivity implements View.OnClickListener {

	CropImageView cropView;

	CropSelector cropSelector;

	public boolean busy;

	Bitmap sourceBitmap;
	CropMode cropMode = CropMode.RECT_CLIP;
	Uri imageUri;
	String imagePath;

	ScreenConfig screenSize;
	int gridWidth;
	int gridHeight;

	private Button saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crop_picture);

		screenSize = ScreenConfig.getInstance();

		// Integer division runs before multiplying: a 1080-wide screen gives gridWidth 720 and
		// gridHeight 960, while 1000 gives 666 and 888.
		gridWidth = screenSize.screenWidth / 3 * 2;
		gridHeight = gridWidth / 3 * 4;

		cropView = (CropImageView) findViewById(R.id.image);

		findViewById(R.id.select_image).setOnClickListener(this);
		findViewById(R.id.left_rotate).setOnClickListener(this);
		findViewById(R.id.right_rotate).setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);

		imageUri = getIntent().getData();
		imagePath = ImageUtils.getPathFromUri(getContentResolver(), imageUri);

		// Load image in loader thread
		startLoaderThread();
		loadImage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	private GridLoaderHandler loaderHandler;

	private void startLoaderThread() {
		// Thread for loading image
		loaderThread = new HandlerThread("Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
		loaderThread.start();
		loaderHandler = new GridLoaderHandler(this, loaderThread.getLooper());
	}

	private void loadImage() {
		loaderHandler.post(new LoadGridImageTask(this));
	}

	// --------------------------------------------------------------
	// Refresh preview

	// Main thread Handler
	private final Handler mainHandler = new Handler();

	// Task to update preview
	private Runnable refreshTask = new RefreshGridTask(this);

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

	private void saveGridPieces() {
		// Runs on the main thread from the save button; busy then blocks repeat presses.
		if (cropSelector != null && busy == false) {
			busy = true;
			// Prepare data
			Rect cropRect = cropSelector.getCropRect();
			int width = gridWidth;
			int height = gridHeight;

			try {
				// Target bitmap
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				// Draw bitmap
				Canvas canvas = new Canvas(bitmap);
				canvas.setDrawFilter(
						new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

				Rect rect = new Rect(0, 0, width, height);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

				// Fills the whole target with the paint's default opaque colour, so SRC_IN, which
				// keeps source pixels only where the destination has alpha, lets the crop through
				// everywhere.
				canvas.drawRect(rect, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// cropRect is in source-bitmap pixels and is stretched to the grid size.
				canvas.drawBitmap(sourceBitmap, cropRect, rect, paint);

				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					sourceBitmap.recycle();
				}

				// Cut to 12 pieces.
				int piece_width = width / 3;
				int piece_height = height / 4;

				for (int i = 0; i < 4; i++) {
					int top = i * piece_height;

					for (int j = 0; j < 3; j++) {
						int left = j * piece_width;
						Bitmap pieceBitmap = Bitmap.createBitmap(bitmap, left, top, piece_width,
								piece_height);
						// Pieces are numbered row by row as i * 3 + j, from 0 to 11. A failed
						// write throws, so the catch posts the failure notice and no success
						// notice is sent.
						if (!ImageUtils.saveBitmap(ImageUtils.getGridPicturePath(this, String.valueOf(i * 3 + j)), pieceBitmap, Bitmap.CompressFormat.JPEG)) {
							throw new IOException("grid piece " + (i * 3 + j) + " not written");
						}
					}
				}

				// Recycle the full cropped bitmap
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

				// Notify on main thread
				mainHandler.post(new NotifyGridSavedTask(this));

			} catch (Exception e) {
				// OutOfMemoryError is not an Exception, so it is caught separately, and both paths
				// post the same failure task.
				mainHandler.post(new NotifyCropFailedTask(this));
			} catch (OutOfMemoryError oom) {
				mainHandler.post(new NotifyCropFailedTask(this));
			}
		}
	}

	// --------------------------------------------------------------
	// Button events

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_image:
			ImageUtils.pickImageFromGallery(this);
			break;

		case R.id.left_rotate:
			sourceBitmap = ImageUtils.rotateBitmap(270, sourceBitmap);
			refreshPreview();
			break;

		case R.id.right_rotate:
			sourceBitmap = ImageUtils.rotateBitmap(90, sourceBitmap);
			refreshPreview();
			break;

		case R.id.button_save:
			saveGridPieces();
			break;

		default:
			break;
		}
	}
}
