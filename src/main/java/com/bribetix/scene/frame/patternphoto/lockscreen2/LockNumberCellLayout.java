/*
 * Numeric PIN unlock panel with a fixed length of four. It adds four PictureShapeView indicators
 * to the digit row and sets the LockNumberView to four digits. It colours the prompt and the keys
 * from DIGIT_COLOR, defaulting to white, and attaches a NumberDigitListener bound to this panel.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.customviews.LockNumberView;
import com.bribetix.scene.frame.patternphoto.customviews.PictureShapeView;
import com.bribetix.scene.frame.slide.R;

public class LockNumberCellLayout extends LockBackupView {

    private LockNumberView numberLocker;
    LinearLayout digitLayout;
    String password = "";
    boolean hasPendingChange = false;

    public LockNumberCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLocker();
    }

    private void initLocker() {
        digitLayout = (LinearLayout) findViewById(R.id.digit_linear);

        // The literal 4 here, in setPasswordDigit and in updateDigits must agree, or getChildAt
        // would return null for a missing indicator.
        for (int i = 0, index = 0; i < 4; i++) {
            PictureShapeView view = new PictureShapeView(context);
            digitLayout.addView(view, index);
            index++;
        }
        numberLocker = (LockNumberView) findViewById(R.id.digit_locker);
        numberLocker.setPasswordDigit(4);

        configureLocker();
    }

    private void configureLocker() {
        int digitColor = prefs.getInt("DIGIT_COLOR", context.getResources().getColor(android.R.color.white));
        enterPasscode.setTextColor(digitColor);
        numberLocker.configure(prefs.getInt("DIGIT_COLOR", context.getResources().getColor(android.R.color.white)), 1.0f);
        numberLocker.setOnDigitListener(new NumberDigitListener(this));
    }

    /**
     * With count 1, indicator 0 is marked put and animates when showPasscode is set, while
     * indicators 1 to 3 are cleared. Count 4 fills all four, and count 0 clears them all.
     */
    void updateDigits(int count) {
        for (int i = 0; i < 4; i++) {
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
