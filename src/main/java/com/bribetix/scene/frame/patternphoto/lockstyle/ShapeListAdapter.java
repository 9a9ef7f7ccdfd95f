/*
 * Fills a grid with one cell per resource id in the owning fragment's shapes array and tints each
 * cell with the fragment's shapeColor as a colour filter. Views are reused through a holder kept
 * in the view tag. Each cell's layout gets a ShapeListClickListener built with this adapter and
 * the cell's position. If binding fails, getView catches the error and returns the view as it is
 * instead of throwing.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.slide.R;

public class ShapeListAdapter extends BaseAdapter {
	final ShapeListFragment fragment;

	public ShapeListAdapter(ShapeListFragment fg) {
		fragment = fg;
	}

	@Override
	public Object getItem(int position) {
		return getShape(position);
	}

	@Override
	public int getCount() {
		// shapes is read on every call, so the count follows whatever array the fragment holds at
		// that moment.
		return fragment.shapes.length;
	}

	public Integer getShape(int position) {
		return fragment.shapes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {

			ShapeListViewHolder holder = null;
			if (convertView == null) {
				holder = new ShapeListViewHolder(ShapeListAdapter.this);
				convertView = fragment.inflater.inflate(
						R.layout.item_grid_picture_style_shap, parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_iv);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);
				convertView.setTag(holder);
			} else {
				holder = (ShapeListViewHolder) convertView.getTag();
			}
			
			// From here on, any Exception or OutOfMemoryError is caught and the view is returned
			// partly bound. If inflation itself failed, convertView is still null and null is
			// returned.
			holder.imageView.setImageResource(fragment.shapes[position]);
			holder.imageView.setColorFilter(fragment.shapeColor);
			holder.layout.setOnClickListener(new ShapeListClickListener(
					ShapeListAdapter.this, position));
			return convertView;
		} catch (Exception e) {
			return convertView;
		} catch (OutOfMemoryError er) {
			// Only the message is logged, not the stack trace.
			Log.e("OutOfMemoryError", "" + er.getMessage());
			return convertView;
		}
	}

}
