/*
 * Turns touch gestures on the message list into ItemTouchAdapter calls. With a grid layout, rows
 * can be dragged in any direction to reorder them; with any other layout they can only be swiped
 * sideways, right to open and left to dismiss. During a swipe, onChildDraw fades the row, asks the
 * holder for a tint matching the direction and slides only the row's detail view. clearView
 * restores the row's opacity and clears the tint when the gesture ends.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.bribetix.scene.frame.slide.R;

public class MessageTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Receives the move, open and dismiss calls from an ItemTouchAdapter such as MessageAdapter.
     */
    private final ItemTouchAdapter callback;

    public MessageTouchCallback(ItemTouchAdapter callback) {
        this.callback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag, which getMovementFlags allows only in a grid.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager) {
            // drag only
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            // swipe only
            int dragFlags = 0;
            int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refuses moves between holders whose getItemViewType() values differ.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true tells ItemTouchHelper that the move happened, after the adapter has
        // already reordered its list.
        callback.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A right swipe opens the item and a left swipe dismisses it; any other direction does nothing.
        if (direction == ItemTouchHelper.RIGHT) {
            callback.onItemOpen(viewHolder, viewHolder.getAdapterPosition());
        } else if (direction == ItemTouchHelper.LEFT) {
            callback.onItemDismiss(viewHolder, viewHolder.getAdapterPosition());
        }

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with distance in either direction. On a 1000 px row a 250 px swipe
            // gives alpha 0.75, and a full-width swipe gives 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder swipedHolder = (ItemTouchViewHolder) viewHolder;
                // Holders get 4 while the row moves right (dX > 0) and 8 while it moves left. At
                // dX 0 the tint is left as it was.
                if (dX > 0) {
                    swipedHolder.onItemSwiping(4);
                } else if (dX < 0) {
                    swipedHolder.onItemSwiping(8);
                }
            }
            viewHolder.itemView.setAlpha(alpha);
            // At exactly full width the offset is reset to 0, so the detail view returns to its
            // resting place while alpha 0 keeps the row invisible.
            if (Math.abs(dX) == viewHolder.itemView.getWidth()) {
                dX = 0;
            }
            // Only the detail child moves, because super.onChildDraw is skipped for swipes. Rows
            // without message_item_detail stay in place and only fade.
            if (viewHolder.itemView.findViewById(R.id.message_item_detail) != null) {
                viewHolder.itemView.findViewById(R.id.message_item_detail).setTranslationX(dX);
            }
        } else {
            // Drags use the default drawing, which moves the whole row.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is reset here because onChildDraw set it directly on the row view, and the default
        // cleanup does not undo that.
        viewHolder.itemView.setAlpha(1);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}
