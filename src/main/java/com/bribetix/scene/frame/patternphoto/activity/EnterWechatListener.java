package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

/**
 * Opens the WeChat app, where the copied id can be pasted.
 */
class EnterWechatListener implements View.OnClickListener {

    final WechatFeedbackActivity activity;

    EnterWechatListener(WechatFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageUtils.launchApp(activity, "com.tencent.mm");
    }
}
