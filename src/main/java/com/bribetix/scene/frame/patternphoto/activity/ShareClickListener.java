package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;

import com.bribetix.scene.frame.patternphoto.customviews.ShareHelper;
import com.bribetix.scene.frame.slide.R;

/**
 * Maps the share icon at a fixed position to a channel name and package, then passes them to the
 * host's runWithProgress; any icon not matched falls through to a tracked Facebook share.
 */
class ShareClickListener implements View.OnClickListener {

    final ShareFriendAdapter adapter;
    final int position;

    ShareClickListener(ShareFriendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Matching is by drawable resource id, so the channel follows the icon rather than the
        // list order; if share_whatsapp sits at position 0, clicking it sends WHATSAPP with
        // com.whatsapp.
        if (adapter.mainActivity.shareIcons.get(position).intValue() == R.drawable.share_mssenger) {
            adapter.mainActivity.runWithProgress("MESSAGE", "com.facebook.orca");
        } else if (adapter.mainActivity.shareIcons.get(position).intValue() == R.drawable.share_whatsapp) {
            adapter.mainActivity.runWithProgress("WHATSAPP", "com.whatsapp");
        } else if (adapter.mainActivity.shareIcons.get(position).intValue() == R.drawable.share_line) {
            adapter.mainActivity.runWithProgress("LINE", "jp.naver.line.android");
        } else if (adapter.mainActivity.shareIcons.get(position).intValue() == R.drawable.share_weixin) {
            adapter.mainActivity.runWithProgress("WEIXIN", "com.tencent.mm");
        } else {
            adapter.mainActivity.analytics.trackEvent("APP_SOCIAL", "FACEBOOK", null, null);
            ShareHelper.shareToFacebook(adapter.mainActivity, 0);
        }
    }
}
