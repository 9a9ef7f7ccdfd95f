/*
 * Edits the circle picture unlock style. The shape, colour and setting callbacks write each choice
 * into the shared LockStyleConfig and mirror it on the LockStylePictureShapeView preview. Picking
 * a picture returns under request code 16, is forwarded to CropPictureActivity, and comes back
 * under request code 1. Apply shows a progress dialog, sets style 8 as the unlock style, writes
 * every circle field to preferences and runs ApplyStyleTask on a new thread.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.custom.CropPictureActivity;
import com.bribetix.scene.frame.patternphoto.customviews.LockStylePictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.StylePagerAdapter;
import com.bribetix.scene.frame.patternphoto.customviews.TabPageIndicator;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockCircleStyleActivity extends BaseStyleActivity implements View.OnClickListener {
    private StylePagerAdapter adapter;
    private Button applyButton;
    /**
     * Set by shape, colour, digit, border, alpha and crop changes; animation and scale changes
     * leave it unchanged.
     */
    boolean changed = false;
    Handler handler = new Handler();
    private TabPageIndicator indicator;
    private LockStyleConfig info;
    Dialog progressDialog;
    LockStylePictureShapeView pictureShapeView;
    PreferenceStore prefs;
    private ViewPager viewPager;
    /**
     * Fragment order matches the three tab icons passed to the adapter below.
     */
    private ArrayList list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_circle_style);
        // Shared config instance; edits here change it directly, and Apply persists them.
        this.info = LockStyleConfig.getInstance(LockerApplication.getInstance());
        this.prefs = new PreferenceStore(this);
        this.list.add(ShapeListFragment.newInstance(Constants.SHAPE_RES_IDS));
        this.list.add(ColorGridFragment.newInstance());
        // 8 is the same style number used for the preview and saved as unlockStyle on Apply.
        this.list.add(PictureStyleSettingFragment.newInstance(this.info.circleShowDigit, this.info.circleShowBorder, this.info.circleBorderAlpha, 8, this.info.circleShowAnimation, this.info.circlePictureScale));
        this.indicator = (TabPageIndicator) findViewById(R.id.indicator);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.adapter = new StylePagerAdapter(getSupportFragmentManager(), this.list, new int[]{R.drawable.style_shape_selector, R.drawable.style_color_selector, R.drawable.style_setting_selector});
        this.viewPager.setAdapter(this.adapter);
        this.indicator.setViewPager(this.viewPager, 2);
        this.applyButton = (Button) findViewById(R.id.button_apply);
        this.applyButton.setOnClickListener(this);
        this.pictureShapeView = (LockStylePictureShapeView) findViewById(R.id.love_locker);
        // Runs before the listeners are attached, so the preview starts from the stored config.
        applyShapeSettings();
        this.pictureShapeView.setOnLDigitListener(new DigitPictureListener(this));
        this.pictureShapeView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this.pictureShapeView));
        View customView = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
        this.progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.progressDialog.setContentView(customView);
        // The result is RESULT_CANCELED with the launching intent unless something later replaces
        // it.
        setResult(RESULT_CANCELED, getIntent());
    }

    private void applyShapeSettings() {
        // Any exception or OutOfMemoryError while building the preview is swallowed, which leaves
        // it unconfigured.
        try {
            this.pictureShapeView.configure(8, this.info.circleStyleShape, this.info.circleShowDigit, this.info.circleShowBorder, this.info.circleFontColor, this.info.circleBorderAlpha, this.info.circlePictureScale);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The picked image's intent is reused for the crop screen with a file name built from
            // HIT_NUMBER; for example, "3" gives cnin_3.jpg. Request 1 is the crop result, which
            // marks a change and redraws that digit's picture.
            if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
                data.setClass(this, CropPictureActivity.class);
                data.putExtra("UNLOCK_BITMAP_PATH", "cnin_" + this.prefs.getString("HIT_NUMBER", "0") + ".jpg");
                startActivityForResult(data, 1);
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                this.changed = true;
                this.pictureShapeView.refreshDigit(this.prefs.getString("HIT_NUMBER", "0"));
            }
        } catch (Exception e) {
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_apply:
                this.progressDialog.show();
                // Config fields are set first, then each circle field is written under its own
                // key, all before the background task starts.
                this.info.unlockStyle = 8;
                this.info.unlockPasswordStylePast = 1;
                this.prefs.putInt("CIRCLE_FONT_COLOR", this.info.circleFontColor);
                this.prefs.putBoolean("CIRCLE_SHOW_DIGIT", this.info.circleShowDigit);
                this.prefs.putBoolean("CIRCLE_SHOW_BORDER", this.info.circleShowBorder);
                this.prefs.putInt("CIRCLE_STYLE_SHAPE", this.info.circleStyleShape);
                this.prefs.putInt("CIRCLE_BORDER_ALPH", this.info.circleBorderAlpha);
                this.prefs.putBoolean("CIRCLE_SHOW_ANIMATION", this.info.circleShowAnimation);
                this.prefs.putFloat("CIRCLE_PICTURE_SCALE", this.info.circlePictureScale);
                // The apply work runs off the main thread, and onClick returns at once.
                new Thread(new ApplyStyleTask(this)).start();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the preview's bitmaps before the activity is torn down.
        if (this.pictureShapeView != null) {
            this.pictureShapeView.releaseBitmaps();
            this.pictureShapeView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onShapeSelected(int shapeId) {
        this.changed = true;
        this.info.circleStyleShape = shapeId;
        this.pictureShapeView.changeShape(shapeId);
    }

    @Override
    public void onColorSelected(int colorIndex) {
        this.changed = true;
        // colorIndex indexes TEXT_COLOR_IDS; the resolved colour is stored, not the index.
        this.info.circleFontColor = getResources().getColor(Constants.TEXT_COLOR_IDS[colorIndex]);
        this.pictureShapeView.setPaintColor(this.info.circleFontColor);
    }

    @Override
    public void onDigitChanged(boolean showDigit) {
        this.changed = true;
        this.info.circleShowDigit = showDigit;
        this.pictureShapeView.setTextVisible(this.info.circleShowDigit);
    }

    @Override
    public void onShowBorderChanged(boolean showBorder) {
        this.changed = true;
        this.info.circleShowBorder = showBorder;
        this.pictureShapeView.setBorderVisible(this.info.circleShowBorder);
    }

    @Override
    public void onBorderAlphaChanged(int alpha) {
        this.changed = true;
        this.info.circleBorderAlpha = alpha;
        this.pictureShapeView.setBorderAlph(this.info.circleBorderAlpha);
    }

    @Override
    public void onAnimationChanged(boolean showAnimation) {
        // Stored only: the preview is not updated and changed is not set.
        this.info.circleShowAnimation = showAnimation;
    }

    @Override
    public void onScaleChanged(float scale) {
        // The scale is applied to the preview at once without setting changed.
        this.info.circlePictureScale = scale;
        this.pictureShapeView.setScale(this.info.circlePictureScale);
    }
}
