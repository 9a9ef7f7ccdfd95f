/*
 * Shows one page of the pattern picker: a grid of pattern images for one category. newInstance
 * stores the category in the arguments, and onCreate reads it back along with the host activity.
 * onCreateView then selects the matching normal and pressed id arrays before attaching
 * PatternStyleAdapter, which reads them. The host must be a BaseLockActivity, or the cast in
 * onCreate fails.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class PatternStyleFragment extends android.support.v4.app.Fragment {

	BaseLockActivity activity;
	/**
	 * Built from the application context in onCreate and used by the adapter to inflate cells.
	 */
	LayoutInflater inflater;

	private GridView gridView;
	/**
	 * Package-visible so the adapter can read them.
	 */
	int pressedIds[];
	int thumbnailIds[];
	/**
	 * Used when no arguments are set.
	 */
	private int category = 5;

	public static PatternStyleFragment newInstance(int category) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_CATEGORY", category);
		PatternStyleFragment fragment = new PatternStyleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (BaseLockActivity) getActivity();
		inflater = LayoutInflater.from(activity.getApplicationContext());
		final Bundle arguments = getArguments();
		if (arguments != null) {
			category = arguments.getInt("EXTRA_CATEGORY");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View root = inflater.inflate(R.layout.activity_number_shapes, container, false);
		// Must run before the adapter is created, because getCount reads thumbnailIds.
		loadShapeArrays();
		gridView = (GridView) root.findViewById(R.id.number_shape);
		gridView.setAdapter(new PatternStyleAdapter(this));
		return root;
	}

	private void loadShapeArrays() {

		// Categories 0 to 7 each select a pair of arrays; any other value leaves both as they
		// were.
		switch (category) {
			case 0: {
				thumbnailIds = Constants.CHRISTMAS_PATTERN_IDS;
				pressedIds = Constants.CHRISTMAS_PATTERN_PRESSED_IDS;
				break;
			}
			case 1: {
				thumbnailIds = Constants.HALLOWEEN_PATTERN_IDS;
				pressedIds = Constants.HALLOWEEN_PATTERN_PRESSED_IDS;
				break;
			}
			case 2: {
				thumbnailIds = Constants.QUEEN_PATTERN_IDS;
				pressedIds = Constants.QUEEN_PATTERN_PRESSED_IDS;
				break;
			}
			case 3: {
				thumbnailIds = Constants.LOVELY_PATTERN_IDS;
				pressedIds = Constants.LOVELY_PATTERN_PRESSED_IDS;
				break;
			}
			case 4: {
				thumbnailIds = Constants.CARTOONS_PATTERN_IDS;
				pressedIds = Constants.CARTOONS_PATTERN_PRESSED_IDS;
				break;
			}
			case 5: {
				thumbnailIds = Constants.ANIMALS_PATTERN_IDS;
				pressedIds = Constants.ANIMALS_PATTERN_PRESSED_IDS;
				break;
			}
			case 6: {
				thumbnailIds = Constants.FLUORESCENT_PATTERN_IDS;
				pressedIds = Constants.FLUORESCENT_PATTERN_PRESSED_IDS;
				break;
			}
			case 7: {
				thumbnailIds = Constants.COLORFUL_PATTERN_IDS;
				pressedIds = Constants.COLORFUL_PATTERN_PRESSED_IDS;
				break;
			}
			default:
				break;
		}
	}
}
