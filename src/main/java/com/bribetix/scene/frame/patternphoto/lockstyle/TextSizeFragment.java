package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.slide.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TextSizeFragment extends m implements View.OnClickListener,
		org.adw.library.widgets.discreteseekbar.h {

	private LockSlideStyleActivity activity;
	private DiscreteSeekBar seekBar;
	private LockStyleConfig settings;

	public static TextSizeFragment newInstance() {
		return new TextSizeFragment();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_text_size, container,
				false);
		seekBar = (DiscreteSeekBar) view.findViewById(R.id.word_size);
		// Progress is 0.6 times the font size, truncated, so a size of 40 gives 24. settings must
		// already be set by a(Bundle).
		seekBar.setProgress((int) (0.6f * (settings.getSlideFontSize())));
		// The listener is attached after setProgress, so the initial value is not forwarded.
		seekBar.setOnProgressChangeListener(this);
		return view;
	}

	@Override
	public void a(Bundle saveInstance) {
		super.a(saveInstance);
		settings = LockStyleConfig.getInstance(i());
		activity = (LockSlideStyleActivity)i();
	}

	@Override
	public void p() {
		super.p();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void a(DiscreteSeekBar seekBar, int value,
			boolean fromUser) {
		// Every change is forwarded, whether it came from the user or not.
		activity.onTextSizeChanged(value);
	}

	@Override
	public void a(DiscreteSeekBar seekBar) {
		
	}

	@Override
	public void b(DiscreteSeekBar seekBar) {
		
	}
}
