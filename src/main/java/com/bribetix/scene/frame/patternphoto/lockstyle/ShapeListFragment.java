/*
 * Shows a grid of shape resources for the host BaseStyleActivity. newInstance puts the shape ids
 * into the arguments, and onCreate reads them back. onCreate also prepares the inflater and
 * preview tint that ShapeListAdapter reads from the package-private fields. onCreateView then
 * attaches that adapter, so onCreate must have run before any cell is bound.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class ShapeListFragment extends Fragment {

	private GridView shapeGrid;
	LayoutInflater inflater;
	BaseStyleActivity callback;
	int shapeColor;
	/**
	 * The default stays only when there are no arguments. If arguments exist without the key,
	 * getIntArray returns null and replaces it.
	 */
	int[] shapes = Constants.SHAPE_IDS;

	public static ShapeListFragment newInstance(int[] shapes) {
		ShapeListFragment fragment = new ShapeListFragment();
		Bundle bundle = new Bundle();
		// This key must match the one read back in onCreate(Bundle).
		bundle.putIntArray("SHAPE_ITEM", shapes);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_number_shapes, container,
				false);
		shapeGrid = (GridView) view.findViewById(R.id.number_shape);
		shapeGrid.setAdapter(new ShapeListAdapter(ShapeListFragment.this));
		return view;
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		callback = (BaseStyleActivity)getActivity();
		// The adapter inflates every cell with this application-context inflater, not with the one
		// passed to onCreateView.
		inflater = LayoutInflater.from(callback.getApplicationContext());
		// The tint is read once here and applied to every shape cell.
		shapeColor = callback.getResources().getColor(
				R.color.picture_style_shape_preview_color);
		Bundle bundle = getArguments();
		if (bundle != null){
			shapes = bundle.getIntArray("SHAPE_ITEM");
		}
	}

}
