/*
 * Hosts the colour grid. onCreate stores the host as LockSlideStyleActivity and builds an inflater
 * from its application context. onCreateView attaches a TextColorAdapter, which inflates every
 * cell with that inflater.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.slide.R;

/**
 * Colour picker. onCreate(Bundle) casts the host to LockSlideStyleActivity, so it must be hosted there.
 */
public class TextColorFragment extends Fragment {

	LockSlideStyleActivity activity;
	private GridView colorGrid;
	LayoutInflater inflater;

	public static TextColorFragment newInstance() {
		return new TextColorFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_text_color, container,
				false);
		colorGrid = (GridView) view.findViewById(R.id.text_color);
		colorGrid.setAdapter(new TextColorAdapter(TextColorFragment.this));
		return view;
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		activity = (LockSlideStyleActivity)getActivity();
		// This must run before the grid binds, because TextColorAdapter inflates with this field
		// rather than with the inflater passed to onCreateView.
		inflater = LayoutInflater.from(activity.getApplicationContext());
	}
}
