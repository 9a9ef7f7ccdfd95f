package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class ShapeListFragment extends m {

	private GridView shapeGrid;
	LayoutInflater inflater;
	BaseStyleActivity callback;
	int shapeColor;
	/**
	 * Default list, kept when no arguments bundle is present.
	 */
	int[] shapes = Constants.SHAPE_IDS;

	public static ShapeListFragment newInstance(int[] shapes) {
		ShapeListFragment fragment = new ShapeListFragment();
		Bundle bundle = new Bundle();
		// This key must match the one read back in a(Bundle).
		bundle.putIntArray("SHAPE_ITEM", shapes);
		fragment.g(bundle);
		return fragment;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_number_shapes, container,
				false);
		shapeGrid = (GridView) view.findViewById(R.id.number_shape);
		shapeGrid.setAdapter(new ShapeListAdapter(ShapeListFragment.this));
		return view;
	}

	@Override
	public void a(Bundle saveInstance) {
		super.a(saveInstance);
		callback = (BaseStyleActivity)i();
		inflater = LayoutInflater.from(callback.getApplicationContext());
		// Tint for every shape preview. shapeColor and inflater must be set before the adapter
		// binds any row.
		shapeColor = callback.getResources().getColor(
				R.color.picture_style_shape_preview_color);
		Bundle bundle = h();
		if (bundle != null){
			shapes = bundle.getIntArray("SHAPE_ITEM");
		}
	}

}
