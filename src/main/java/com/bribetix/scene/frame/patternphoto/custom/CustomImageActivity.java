/*
 * Lets the user pick gallery pictures for the normal dot, the pressed dot or the background of a
 * custom pattern lock. Each pick comes back as request 16 and is forwarded by class to a cropper.
 * Dot picks go to CropShapeActivity with the target file name; they return as 17 and the dots are
 * reloaded from disk. Background picks go to CropBackgroundActivity; they return as 18 and the
 * saved path is matched against the local wallpapers to select it. patternBitmapPath carries the
 * choice from the click to the picker's result. Apply sets the lock style fields and ends with
 * RESULT_OK.
 */
package com.bribetix.scene.frame.patternphoto.custom;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperFileUtil;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperList;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

/**
 * Custom pattern style ("CPATTERN"): the user's own pictures as the pattern dots (normal and
 * pressed, cut by CropShapeActivity) and as the lock screen's background (cut by
 * CropBackgroundActivity). Apply makes the pattern lock with these dots the lock style.
 */
public class CustomImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView normalView;
    private ImageView pressedView;
    /** The dot file the next picked picture is cut for, or null for the background. */
    private String patternBitmapPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_image);
        normalView = (ImageView) findViewById(R.id.custom_point_normal);
        pressedView = (ImageView) findViewById(R.id.custom_point_pressed);
        normalView.setOnClickListener(this);
        pressedView.setOnClickListener(this);
        findViewById(R.id.custom_background).setOnClickListener(this);
        findViewById(R.id.button_apply).setOnClickListener(this);
        showPoints();
        // Leaving by back reports a cancel; only Apply replaces this with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    private void showPoints() {
        // When a dot file does not exist yet, decodeFile yields null and the view shows nothing.
        normalView.setImageBitmap(BitmapFactory.decodeFile(ImageUtils.getPointNormalPath(this)));
        pressedView.setImageBitmap(BitmapFactory.decodeFile(ImageUtils.getPointPressedPath(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_point_normal:
                // The file name is passed on to CropShapeActivity as PATTERN_BITMAP_PATH when the
                // picker answers.
                patternBitmapPath = "ptnormal.png";
                ImageUtils.pickImageFromGallery(this);
                break;
            case R.id.custom_point_pressed:
                patternBitmapPath = "ptpressed.png";
                ImageUtils.pickImageFromGallery(this);
                break;
            case R.id.custom_background:
                patternBitmapPath = null;
                ImageUtils.pickImageFromGallery(this);
                break;
            case R.id.button_apply:
                // Style 1 is the pattern style, second step 2 is the pattern step, and
                // PATTERN_CUSTOM_IMAGE selects the user's dot pictures.
                lockStyleManager.unlockStyle = 1;
                lockStyleManager.unlockPasswordStylePast = 2;
                lockStyleManager.patternSource = "PATTERN_CUSTOM_IMAGE";
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the picker or either cropper changes nothing; the last chosen target stays
        // in patternBitmapPath.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 16 && data != null) {
            // The picker's result goes on to the cropper for the dot or the background.
            if (patternBitmapPath != null) {
                // The picker's own intent, with its picture Uri, is reused and redirected to the
                // cropper by setClass.
                data.setClass(this, CropShapeActivity.class);
                data.putExtra("PATTERN_BITMAP_PATH", patternBitmapPath);
                startActivityForResult(data, 17);
            } else {
                data.setClass(this, CropBackgroundActivity.class);
                data.putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_GALLERY");
                startActivityForResult(data, 18);
            }
        } else if (requestCode == 17) {
            // The cropper writes the dot file, so only a reload from disk is needed and the
            // result's data is not read.
            showPoints();
        } else if (requestCode == 18 && data != null) {
            // The new wallpaper becomes the selected background.
            ArrayList<String> paths = new ArrayList<String>();
            WallpaperFileUtil.loadLocalWallpapers(paths, this);
            // indexOf gives -1 when the returned path is absent or not among the local wallpapers,
            // and then nothing is selected.
            int index = paths.indexOf(data.getStringExtra("path"));
            if (index >= 0) {
                lockStyleManager.backgroundIndex = index;
                // The index is kept both on the shared lock style state and in preferences, before
                // the current background is applied.
                preferences.putInt("CURRENT_BACKGROUND_INDEX", index);
                WallpaperList.applyCurrent(getApplicationContext());
            }
        }
    }
}
