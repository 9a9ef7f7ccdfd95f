/*
 * Feeds a PatternStyleFragment's grid with one cell per entry of the fragment's thumbnailIds. Each
 * cell shows that drawable and gets a PatternStyleClickListener with its position. Cells are
 * recycled through a PatternStyleViewHolder kept in the view tag. The fragment must fill
 * thumbnailIds before this adapter is set.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.slide.R;

class PatternStyleAdapter extends BaseAdapter {

	final PatternStyleFragment fragment;

	PatternStyleAdapter(PatternStyleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.thumbnailIds.length;
	}

	@Override
	public Object getItem(int i) {
		return fragment.thumbnailIds[i];
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(int position, View image, ViewGroup parent) {
		
		PatternStyleViewHolder holder;
		try {
			if (image == null) {
				holder = new PatternStyleViewHolder(this);
				image = fragment.inflater.inflate(R.layout.item_grid_picture_style_shap, parent, false);
				holder.imageView = (ImageView) image.findViewById(R.id.item_iv);
				holder.itemLayout = (LinearLayout) image.findViewById(R.id.item_layout);
				image.setTag(holder);

			} else {
				holder = (PatternStyleViewHolder) image.getTag();
			}

			holder.imageView.setImageResource(fragment.thumbnailIds[position]);
			// A fresh listener on each bind keeps the position in step with recycled cells.
			holder.itemLayout.setOnClickListener(new PatternStyleClickListener(this, position));
		} catch (Exception e) {

		} catch (OutOfMemoryError ll) {
			// An out-of-memory error is logged while other exceptions are dropped, and the view is
			// returned either way.
			Log.e("OutOfMemoryError", "" + ll.getMessage());
		}

		return image;
	}
}
