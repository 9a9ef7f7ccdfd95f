/*
 * Shows a notice screen that reveals one section chosen by the "EXTRA_CLEAN" string extra, and
 * gives the button_know button a CloseClickListener bound to this activity.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bribetix.scene.frame.slide.R;

public class CleanNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clean_notice);
		findViewById(R.id.button_know).setOnClickListener(
				new CloseClickListener(this));
		// Each known extra value unhides its matching section. A missing or unknown value leaves
		// the layout's own visibility unchanged, and any exception here is swallowed so the screen
		// still opens.
		try {
			final Intent intent = getIntent();
			final String what = intent.getStringExtra("EXTRA_CLEAN");
			if ("EXTRA_CM_CLEAN".equals(what)) {
				findViewById(R.id.cm_clean).setVisibility(View.VISIBLE);
			} else if ("EXTRA_OM_CLEAN".equals(what)) {
				findViewById(R.id.om_clean).setVisibility(View.VISIBLE);
			} else if ("EXTRA_QIHU_CLEAN".equals(what)) {
				findViewById(R.id.qihu_clean).setVisibility(View.VISIBLE);
			} else if ("EXTRA_OPDA_CLEAN".equals(what)) {
				findViewById(R.id.opda_clean).setVisibility(View.VISIBLE);
			}
		} catch (Exception ignored) {
		}
	}
}
