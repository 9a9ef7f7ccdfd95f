package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.customviews.ZTTextImage;

/**
 * Row views of the share grid.
 */
class ShareViewHolder {

    final ShareFriendAdapter adapter;
    ZTTextImage shareView;

    ShareViewHolder(ShareFriendAdapter adapter) {
        this.adapter = adapter;
    }
}
