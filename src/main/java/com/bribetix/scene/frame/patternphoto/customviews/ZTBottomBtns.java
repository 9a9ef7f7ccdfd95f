package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.slide.R;

/**
 * The OK / Cancel button row at the bottom of the password and crop screens. Its buttons are the
 * children positive_button and cancel_button, from the layout it sits in or, when that gives none,
 * from view_bottom_btns.
 */
public class ZTBottomBtns extends LinearLayout {

    private View positiveButton;
    private View cancelButton;

    public ZTBottomBtns(Context context) {
        this(context, null);
    }

    public ZTBottomBtns(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (findViewById(R.id.positive_button) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_btns, this, true);
        }
        positiveButton = findViewById(R.id.positive_button);
        cancelButton = findViewById(R.id.cancel_button);
    }

    public void setPositiveBtnClickListener(OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setCancelBtnClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public View getPositiveBtn() {
        return positiveButton;
    }

    public View getCancelBtn() {
        return cancelButton;
    }
}
