/*
 * Fills the slide colour grid with one image cell per entry of Constants.TEXT_COLOR_IDS, inflating
 * cells with TextColorFragment's inflater. Each bind reuses or inflates a view, attaches a
 * TextColorClickListener built with this adapter and the image view, and then sets the position
 * tag and the image.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class TextColorAdapter extends BaseAdapter {
	final TextColorFragment fragment;

	public TextColorAdapter(TextColorFragment fg) {
		fragment = fg;
	}

	@Override
	public Object getItem(int position) {
		return getColor(position);
	}

	@Override
	public int getCount() {
		return Constants.TEXT_COLOR_IDS.length;
	}

	public Integer getColor(int position) {
		// position must lie in 0..getCount()-1, or the array access throws.
		return Constants.TEXT_COLOR_IDS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.view_text_color,
					null);
		}
		ImageView view = (ImageView) convertView.findViewById(R.id.text_color);
		// The listener receives the view, not the position. The position goes into the view's tag
		// on the next line, before any click can arrive.
		view.setOnClickListener(new TextColorClickListener(
				TextColorAdapter.this, view));
		view.setTag(position);
		view.setImageResource(getColor(position));
		return convertView;
	}

}
