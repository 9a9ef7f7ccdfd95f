/*
 * Picture-password unlock panel. After inflation it adds one PictureShapeView indicator per
 * lockType digit to the digit row, sizes the LockPictureView to the same count, and themes both
 * from preferences keyed by themeStyle. A PictureListener bound to this panel is attached to the
 * locker, and updateDigits redraws the indicator row for a given count of entered items.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.customviews.LockPictureView;
import com.bribetix.scene.frame.patternphoto.customviews.PictureShapeView;
import com.bribetix.scene.frame.slide.R;

public class LockDLCPictureCellLayout extends LockBackupView {

    private LockPictureView pictureLocker;
    LinearLayout digitLayout;
    String password = "";
    boolean hasPendingChange = false;

    public LockDLCPictureCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLocker();
    }

    private void initLocker() {
        digitLayout = (LinearLayout) findViewById(R.id.digit_linear);

        // index always equals i, so the indicators land at positions 0 to lockType - 1, ahead of
        // any children the row already holds.
        for (int i = 0, index = 0; i < lockType; i++) {
            PictureShapeView view = new PictureShapeView(context);
            digitLayout.addView(view, index);
            index++;
        }
        pictureLocker = (LockPictureView) findViewById(R.id.digit_locker);
        pictureLocker.setPasswordDigit(lockType);
        applyTheme(themeStyle);
    }

    private void applyTheme(int type) {

        String colorKey = "";
        String scaleKey = "";
        // Theme 3 reads the PICTURE_ keys, theme 5 the LPICTURE_ keys and theme 8 the CIRCLE_
        // keys.
        switch (type) {
            case 3:
                colorKey = "PICTURE_FONT_COLOR";
                scaleKey = "PICTURE_PICTURE_SCALE";
                break;
            case 5:
                colorKey = "LPICTURE_FONT_COLOR";
                scaleKey = "LPICTURE_PICTURE_SCALE";
                break;
            case 8:
                colorKey = "CIRCLE_FONT_COLOR";
                scaleKey = "CIRCLE_PICTURE_SCALE";
                break;
        }

        // The prompt colour defaults to white.
        int mFontColor = prefs.getInt(colorKey, context.getResources().getColor(android.R.color.white));
        enterPasscode.setTextColor(mFontColor);
        float mSrcScale = 0.8f;
        float mNewScale = 1.0f;
        mNewScale = prefs.getFloat(scaleKey, mNewScale);
        // The source scale is fixed at 0.8 and the stored scale defaults to 1.0. The colour passed
        // to the locker is read again, with -1 as its default.
        pictureLocker.configure(type, mSrcScale, mNewScale, prefs.getInt(colorKey, -1), true);
        pictureLocker.setOnPictureListener(new PictureListener(this));
    }

    /**
     * With lockType 4 and count 2, indicators 0 and 1 are marked put, indicator 1 animates if
     * showPasscode is set, and indicators 2 and 3 are cleared. Count 0 clears all of them, and a
     * count above lockType marks all of them without animating.
     */
    final void updateDigits(int count) {
        for (int i = 0; i < lockType; i++) {
            PictureShapeView currentView = (PictureShapeView) digitLayout.getChildAt(i);

            if (i < count) {
                currentView.setHasPut(true);
                if (i == count - 1) {
                    if (showPasscode) {
                        currentView.startScaleAnimation();
                    }
                }
            } else {
                currentView.setHasPut(false);
            }
        }
    }
}
