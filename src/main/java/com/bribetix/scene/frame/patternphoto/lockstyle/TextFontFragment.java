/*
 * Hosts the puzzle-style font grid and loads the fonts it shows. onCreate builds the inflater and,
 * in order, loads one Typeface from assets for each FONT_FILE_NAMES entry after the first. As a
 * result, typefaces.get(i - 1) matches entry i. onCreateView attaches a TextFontAdapter that reads
 * both fields, so onCreate must complete before any cell is bound.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

/**
 * Font picker. onCreate(Bundle) casts the host to LockPuzzleStyleActivity, so it must be hosted there.
 */
public class TextFontFragment extends Fragment {
	/**
	 * Index i holds the font for FONT_FILE_NAMES[i + 1].
	 */
	ArrayList<Typeface> typefaces = new ArrayList<Typeface>();
	LockPuzzleStyleActivity activity;
	private GridView fontGrid;
	LayoutInflater inflater;

	public static TextFontFragment newInstance() {
		return new TextFontFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_text_font, container,
				false);
		fontGrid = (GridView) view.findViewById(R.id.text_font);
		fontGrid.setAdapter(new TextFontAdapter(TextFontFragment.this));
		return view;
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// The adapter inflates its cells with this field, not with the inflater passed to
		// onCreateView.
		inflater = LayoutInflater.from(getActivity().getApplicationContext());
		activity = (LockPuzzleStyleActivity)getActivity();
		// the first entry stands for the default font and has no asset
		for (int i = 1; i < Constants.FONT_FILE_NAMES.length; i++) {
			// Every entry after the first must name an asset file; if one is missing,
			// createFromAsset throws and onCreate fails.
			Typeface tf = Typeface.createFromAsset(activity.getAssets(),
					Constants.FONT_FILE_NAMES[i]);
			typefaces.add(tf);
		}
	}
}
