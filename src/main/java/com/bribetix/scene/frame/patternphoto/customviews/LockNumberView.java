package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * The number keypad of the lock screen, in the shape chosen in the style editor.
 */
public class LockNumberView extends LockNumberDemo {

    public LockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of keys a passcode takes; the keypad takes no more until the finger lifts. */
    public void setPasswordDigit(int digits) {
        this.passwordDigit = digits;
    }

    public void configure(int color, float scale) {
        setDigitShape(new PreferenceStore(getContext()).getInt("DIGIT_SHAPE_RESID", 0));
        setDigitColor(color);
        setKeyScale(scale);
    }
}
