/*
 * Shows the line feedback layout and hands its copy and enter controls to LineCopyListener and
 * EnterLineListener, each given this activity. The onClick switch has only a default branch, so it
 * takes no action of its own.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Bundle;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

public class LineFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_feedback);
		findViewById(R.id.copy_line_id).setOnClickListener(new LineCopyListener(this));
		findViewById(R.id.enter_line).setOnClickListener(new EnterLineListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
