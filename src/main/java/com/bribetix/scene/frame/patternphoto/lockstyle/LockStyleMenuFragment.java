/*
 * Shows three unlock styles (pattern, slide and digit), marks the current one and opens the
 * matching style screen when a row is tapped. onCreate gets the shared config, the host activity
 * and analytics. onCreateView binds the three marker icons and sends the three rows' clicks to
 * onClick. onResume reads settings.unlockPuzzle so that exactly one marker is visible. Each click
 * logs an analytics event and then starts the style screen for a result through the host activity,
 * with its own request code.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.slide.R;

public class LockStyleMenuFragment extends Fragment implements View.OnClickListener {

	private ImageView digitIcon;
	private ImageView slideIcon;
	private ImageView patternIcon;
	private Analytics analytics;
	private LockPuzzleStyleActivity activity;
	private LockStyleConfig settings;

	public static LockStyleMenuFragment newInstance() {
		return new LockStyleMenuFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_myname_password,
				container, false);
		patternIcon = (ImageView) view
				.findViewById(R.id.unlock_pattern_selected);
		slideIcon = (ImageView) view.findViewById(R.id.unlock_slide_selected);
		digitIcon = (ImageView) view.findViewById(R.id.unlock_digit_selected);

		view.findViewById(R.id.unlock_pattern).setOnClickListener(this);
		view.findViewById(R.id.unlock_slide).setOnClickListener(this);
		view.findViewById(R.id.unlock_digit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		settings = LockStyleConfig.getInstance(getActivity());
		// The cast throws ClassCastException if the fragment is attached to any other activity, so
		// it must be hosted in LockPuzzleStyleActivity.
		activity = (LockPuzzleStyleActivity)getActivity();
		analytics = Analytics.getInstance(LockerApplication.getContext());
	}

	@Override
	public void onResume() {
		// settings and the three icons must already be set by onCreate(Bundle) and onCreateView(LayoutInflater,
		// ...).
		super.onResume();

		// 1 = digit, 2 = pattern, anything else = slide
		if (settings.unlockPuzzle == 1) {
			patternIcon.setVisibility(View.GONE);
			slideIcon.setVisibility(View.GONE);
			digitIcon.setVisibility(View.VISIBLE);
		} else if (settings.unlockPuzzle == 2) {
			patternIcon.setVisibility(View.VISIBLE);
			slideIcon.setVisibility(View.GONE);
			digitIcon.setVisibility(View.GONE);
			// With style 2, patternSource on the shared config object is set on every resume, not
			// only the first time.
			settings.patternSource = "PATTERN_IN_APP";
		} else {
			patternIcon.setVisibility(View.GONE);
			slideIcon.setVisibility(View.VISIBLE);
			digitIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the three rows register this listener, so any other id does nothing.
		switch (view.getId()) {
		case R.id.unlock_pattern:
			analytics.trackEvent("APP_UNLOCK",
					"UNLOCK_STYLE", "PATTERN", null);
			Intent patternIntent = new Intent(activity, LockPatternCategoryActivity.class);
			// The request code comes back in the host's onActivityResult, so 17, 3 and 4 must stay
			// distinct for the host to tell the pattern, slide and digit screens apart.
			activity.startActivityForResult(patternIntent, 17);
			break;

		case R.id.unlock_slide:
			analytics.trackEvent("APP_UNLOCK",
					"UNLOCK_STYLE", "FSLIDE", null);
			Intent slideIntent = new Intent(activity, LockSlideStyleActivity.class);
			activity.startActivityForResult(slideIntent, 3);
			break;

		case R.id.unlock_digit:
			analytics.trackEvent("APP_UNLOCK",
					"UNLOCK_STYLE", "NUMBER", null);
			Intent digitIntent = new Intent(activity, LockNumberStyleActivity.class);
			activity.startActivityForResult(digitIntent, 4);
			break;
		}
	}
}
