/*
 * Grid-picture unlock panel. It builds an indicator row of lockType PictureShapeViews and sizes a
 * LockGridPictureView to the same count. It colours the prompt and the grid from GRID_FONT_COLOR
 * and attaches a GridPictureListener bound to this panel. updateDigits marks how many indicators
 * are filled.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.customviews.LockGridPictureView;
import com.bribetix.scene.frame.patternphoto.customviews.PictureShapeView;
import com.bribetix.scene.frame.slide.R;

public class LockGPictureCellLayout extends LockBackupView {

    private LockGridPictureView gridLocker;
    LinearLayout digitLayout;
    String password = "";

    public LockGPictureCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLocker();
    }

    private void initLocker() {
        digitLayout = (LinearLayout) findViewById(R.id.digit_linear);

        // The indicator count and the grid's digit count both follow lockType, which updateDigits
        // walks, so the row matches input.
        for (int i = 0, index = 0; i < lockType; i++) {
            PictureShapeView view = new PictureShapeView(context);
            digitLayout.addView(view, index);
            index++;
        }
        gridLocker = (LockGridPictureView) findViewById(R.id.digit_locker);
        gridLocker.setPasswordDigit(lockType);
        configureLocker();
    }

    private void configureLocker() {
        // One colour read, defaulting to white, serves both the prompt text and the grid.
        int color = prefs.getInt("GRID_FONT_COLOR", context.getResources().getColor(android.R.color.white));
        enterPasscode.setTextColor(color);
        // Scale 1.0, the stored picture scale and the grid font colour, as the password screen uses.
        gridLocker.configure(1.0f, prefs.getFloat("GRID_PICTURE_SCALE", 1.0f), color, true);
        gridLocker.setOnPictureListener(new GridPictureListener(this));
    }

    /**
     * Indicators below count are marked put and the rest are cleared. Only the last put one, at
     * count - 1, animates, and only when showPasscode is set. For example, count 3 of 4 fills
     * indicators 0 to 2 and animates indicator 2.
     */
    void updateDigits(int count) {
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
