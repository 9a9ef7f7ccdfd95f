/*
 * Sets up the feedback screen and binds its copy-id and open-app buttons to their listeners.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Bundle;

import com.bribetix.scene.frame.slide.R;

public class WechatFeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_feedback);
		findViewById(R.id.copy_wechat_id).setOnClickListener(new WechatCopyListener(this));
		findViewById(R.id.enter_wechat).setOnClickListener(new EnterWechatListener(this));
	}

	
}
