/*
 * Fills a grid with one cell per entry of Constants.TEXT_COLOR_IDS, and each cell shows its entry
 * as an image resource. Cells are inflated with the host fragment's inflater and are reused
 * through a holder kept in the view's tag.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class ColorGridAdapter extends BaseAdapter {
	final ColorGridFragment host;

	public ColorGridAdapter(ColorGridFragment fg) {
		host = fg;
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

		ColorViewHolder holder = null;
		if (convertView == null) {
			holder = new ColorViewHolder(ColorGridAdapter.this);
			convertView = host.inflater.inflate(
					R.layout.item_grid_picture_style_shap, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_iv);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			// A reused view already carries its holder, so no lookups by id are needed on this
			// path.
			holder = (ColorViewHolder) convertView.getTag();
		}
		// The tag is set again on every bind because a reused view may still hold an earlier
		// position.
		holder.imageView.setTag(position);
		holder.imageView.setImageResource(getColor(position));
		// Each bind attaches a new listener for the current position, replacing the one from the
		// view's earlier use.
		holder.layout.setOnClickListener(new ColorClickListener(this, position));
		return convertView;
	}

}
