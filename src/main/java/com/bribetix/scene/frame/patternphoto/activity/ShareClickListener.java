package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;
import com.bribetix.scene.frame.slide.R;

/**
 * Maps the tapped share icon to a target app. The icons are compared by their drawable id, so the
 * order of shareIcons decides which app each position opens.
 */
class ShareClickListener implements View.OnClickListener {

    final ShareFriendAdapter adapter;
    final int position;

    ShareClickListener(ShareFriendAdapter sharefrienddapter, int i) {
        adapter = sharefrienddapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (((Integer) adapter.activity.shareIcons.get(position)).intValue() == R.drawable.share_mssenger) {
            MainActivity.access$1900(adapter.activity, "MESSAGE", "com.facebook.orca");
        } else if (((Integer) adapter.activity.shareIcons.get(position)).intValue() == R.drawable.share_whatsapp) {
            MainActivity.access$1900(adapter.activity, "WHATSAPP", "com.whatsapp");
        } else if (((Integer) adapter.activity.shareIcons.get(position)).intValue() == R.drawable.share_line) {
            MainActivity.access$1900(adapter.activity, "LINE", "jp.naver.line.android");
        } else if (((Integer) adapter.activity.shareIcons.get(position)).intValue() == R.drawable.share_weixin) {
            MainActivity.access$1900(adapter.activity, "WEIXIN", "com.tencent.mm");
        } else {
            adapter.activity.adManager.sendEvent("APP_SOCIAL", "FACEBOOK", null, null);
            ShareHelper.shareToFacebook(adapter.activity, 0);
        }
    }
}
