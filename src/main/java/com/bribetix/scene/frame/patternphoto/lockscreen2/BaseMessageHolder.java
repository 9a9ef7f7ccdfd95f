/*
 * Base row holder for the message list. It tints a row while it is being swiped and clears the
 * tint when the gesture ends, driven through ItemTouchViewHolder by the touch callback.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

public class BaseMessageHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

    public BaseMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemSwiping(int swipeDir) {
        // MessageTouchCallback passes 4 while the row moves right and 8 while it moves left; any
        // other value leaves the background as it is.
        if (swipeDir == 4) {
            itemView.setBackgroundResource(R.drawable.message_item_open);
        } else if (swipeDir == 8) {
            itemView.setBackgroundResource(R.drawable.message_item_close);
        }
    }

    @Override
    public void onItemClear() {
        itemView.setBackgroundColor(0);
    }

}
