package com.bribetix.scene.frame.patternphoto.activity;

import com.bribetix.scene.frame.patternphoto.customviews.ZTTextImage;

/**
 * Row views of the share grid.
 */
class ShareViewHolder {

    ZTTextImage shareView;

    ShareViewHolder(ShareFriendAdapter adapter) {
    }
}
