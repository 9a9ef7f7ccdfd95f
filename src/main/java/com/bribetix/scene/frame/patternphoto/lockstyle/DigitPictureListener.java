package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.PatternTileListener;
import com.bribetix.scene.frame.patternphoto.customviews.KeypadTileListener;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

/**
 * A tapped digit of a picture-keypad preview: stores it as HIT_NUMBER and opens the gallery
 * (request 16). The editor then crops the picture for that digit.
 */
class DigitPictureListener implements PatternTileListener, KeypadTileListener {
    private final Activity editor;

    DigitPictureListener(Activity editor) {
        this.editor = editor;
    }

    @Override
    public void onDigit(String digit) {
        new PreferenceStore(editor).putString("HIT_NUMBER", digit);
        ImageUtils.pickImageFromGallery(editor);
    }

    @Override
    public void onDigitSelected(String digit) {
        onDigit(digit);
    }
}
