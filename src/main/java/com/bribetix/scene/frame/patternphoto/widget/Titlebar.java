/*
 * Title bar with a back area, a title and an optional right button, built by inflating a layout
 * into itself. Each constructor reads the title text and right icon from attributes, then inflates
 * the layout, looks up the children and wires the clicks. Taps on the back or right area go to a
 * TitleBarClickListener, chosen by view id. setBackEnable turns the back area and its ripple on or
 * off together.
 */
package com.bribetix.scene.frame.patternphoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.StyleableAttrs;
import com.bribetix.scene.frame.patternphoto.customviews.MaterialRippleLayout;
import com.bribetix.scene.frame.slide.R;

public class Titlebar extends RelativeLayout implements OnClickListener {

	private MaterialRippleLayout rippleLayout;
	private LinearLayout backLayout, rightLayout;
	private String title;
	private TextView titleView;
	private Drawable rightIcon;
	private TitleBarClickListener clickListener;
	private ImageView backIcon;

	public Titlebar(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrs.Titlebar, defStyle, defStyle);

		// Index 0 is a string resource for the title and falls back to app_name. Index 1 is the
		// right icon, which is null when not given.
		int nResId = a.getResourceId(0, R.string.app_name);
		title = getResources().getString(nResId);
		rightIcon = a.getDrawable(1);

		a.recycle();

		// The order matters: bindListeners uses the views that initViews found, and setTitle needs
		// titleView to be set.
		initViews();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout's children are added to this bar, and the returned
		// view is the bar itself.
		View titleLay = inflater.inflate(R.layout.titlebar, this, true);
		rippleLayout = (MaterialRippleLayout) titleLay.findViewById(R.id.back_rippleLayout);
		backLayout = (LinearLayout) titleLay.findViewById(R.id.back_layout);
		backIcon = (ImageView) titleLay.findViewById(R.id.back_icon);
		titleView = (TextView) titleLay.findViewById(R.id.title);
		rightLayout = (LinearLayout) titleLay.findViewById(R.id.right_btn_layout);
		// Without an icon the right area is hidden and cannot be tapped.
		if(rightIcon != null) {
			rightLayout.setVisibility(VISIBLE);
			rightLayout.setOnClickListener(this);
			((ImageView) titleLay.findViewById(R.id.right_icon)).setImageDrawable(rightIcon);
		} else {
			rightLayout.setVisibility(GONE);
		}
	}

	public void setTitleIcon(int id)
	{
		backIcon.setImageResource(id);
	}

	public void setTitleIconVisibility(int visibility)
	{
		backIcon.setVisibility(visibility);
	}

	private void bindListeners() {
		setTitle(title);
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	public void setTitle(String title) {
		// A null or empty title is ignored, so the bar keeps the text it already had.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	// ===========================================================
	// Implementation of interface OnClickListener
	// ===========================================================
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A click with no listener set is dropped.
		if (id == R.id.back_layout) {
			if(clickListener != null)
			{
				clickListener.onLeftClick();
			}
		} else if (id == R.id.right_btn_layout) {
			if(clickListener != null)
			{
				clickListener.onRightClick();
			}
		}
	}

	public void setOnTitleBarClickListener(TitleBarClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public void setBackEnable(boolean enable) {
		backLayout.setOnClickListener(enable ? this : null);
		// Alpha 0 hides the ripple, so a disabled back area gives no touch feedback, and 50 brings
		// it back.
		rippleLayout.setDefaultRippleAlpha(enable ? 50 : 0);

	}
}
