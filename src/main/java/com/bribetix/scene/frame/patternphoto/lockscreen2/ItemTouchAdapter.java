package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.support.v7.widget.RecyclerView;

/**
 * Gestures on message rows: swipe right opens, swipe left dismisses, drag moves.
 */
public interface ItemTouchAdapter {
    void onItemOpen(RecyclerView.ViewHolder holder, int position);

    void onItemDismiss(RecyclerView.ViewHolder holder, int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
