package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.view.View;

/**
 * A tap on the app-icons row opens it as a swipe to the right does.
 */
class AppIconsClickListener implements View.OnClickListener {
    final AppIconsViewHolder holder;
    final MessageAdapter adapter;

    AppIconsClickListener(AppIconsViewHolder holder, MessageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position >= 0) {
            adapter.onItemOpen(holder, position);
        }
    }
}
