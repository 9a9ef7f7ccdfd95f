/*
 * Lists each entry of Constants.FONT_FILE_NAMES as a sample text cell drawn in that font, for the
 * slide font picker. The typefaces come from SlideTextFontFragment.typefaces, which holds one
 * loaded font for each entry after the first. Each cell's text view carries its position as tag
 * and gets a SlideTypefaceClickListener built with this adapter and that view.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class SlideTextFontAdapter extends BaseAdapter {
	final SlideTextFontFragment fragment;

	public SlideTextFontAdapter(SlideTextFontFragment fg) {
		fragment = fg;
	}

	@Override
	public Object getItem(int position) {
		return getFontName(position);
	}

	@Override
	public int getCount() {
		// The count includes the first entry, which has no loaded typeface, so it is one more than
		// typefaces.size().
		return Constants.FONT_FILE_NAMES.length;
	}

	public String getFontName(int position) {
		return Constants.FONT_FILE_NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout params of the XML root are not
			// applied.
			convertView = fragment.inflater.inflate(R.layout.view_type_face,
					null);
		}
		TextView view = (TextView) convertView.findViewById(R.id.typeface_id);
		view.setText(R.string.font_abc);
		// The tag is set again on every bind because a reused cell may still carry an earlier
		// position.
		view.setTag(position);
		view.setOnClickListener(new SlideTypefaceClickListener(
				SlideTextFontAdapter.this, view));
		
		// Position n uses typefaces.get(n - 1). An entry with an empty name gets the default
		// typeface, and entry 0 must be one, or get(-1) would throw.
		if (!TextUtils.isEmpty(getFontName(position)))
			view.setTypeface(fragment.typefaces.get(position - 1));
		else
			view.setTypeface(Typeface.DEFAULT);
		return convertView;
	}

}
