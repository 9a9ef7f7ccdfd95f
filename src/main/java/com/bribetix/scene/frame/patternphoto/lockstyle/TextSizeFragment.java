/*
 * Lets the user set the slide text size with a seek bar. onCreate gets the shared LockStyleConfig
 * and the host activity. onCreateView sets the bar's start position from the stored size and then
 * registers this fragment as the bar's listener. Each progress change goes straight to the host's
 * onTextSizeChanged.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.slide.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TextSizeFragment extends Fragment implements View.OnClickListener,
		DiscreteSeekBar.OnProgressChangeListener {

	/**
	 * Set in onCreate by a cast that throws ClassCastException unless the fragment is hosted in
	 * LockSlideStyleActivity.
	 */
	private LockSlideStyleActivity activity;
	private DiscreteSeekBar seekBar;
	private LockStyleConfig settings;

	public static TextSizeFragment newInstance() {
		return new TextSizeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_text_size, container,
				false);
		seekBar = (DiscreteSeekBar) view.findViewById(R.id.word_size);
		// Progress is 0.6 times the font size, truncated, so a size of 40 gives 24. settings must
		// already be set by onCreate(Bundle).
		seekBar.setProgress((int) (0.6f * (settings.getSlideFontSize())));
		// The listener is attached after the start progress is set, so the start value is not
		// reported to the host.
		seekBar.setOnProgressChangeListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		settings = LockStyleConfig.getInstance(getActivity());
		activity = (LockSlideStyleActivity)getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value,
			boolean fromUser) {
		// The bar's progress is passed on as it is, in the same units the bar shows. fromUser is
		// not checked, so changes made in code are reported as well.
		activity.onTextSizeChanged(value);
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		
	}
}
