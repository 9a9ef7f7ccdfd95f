package com.bribetix.scene.frame.patternphoto.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area behind a translucent status bar: a view as high as the content's top inset is
 * laid over the top of the window's decor and shows the tint drawable.
 */
public class TitlebarStyler {

    private final View tintView;

    public TitlebarStyler(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
        tintView = new View(activity) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // As high as the inset the content keeps free under the status bar, so the tint
                // never covers the content.
                View root = content.getChildAt(0);
                setMeasuredDimension(getDefaultSize(0, widthSpec), root == null ? 0 : root.getPaddingTop());
            }
        };
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decor.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintDrawable(Drawable drawable) {
        tintView.setBackgroundDrawable(drawable);
    }
}
