package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.g;
import android.support.v7.widget.cy;

import com.bribetix.scene.frame.slide.R;

/**
 * Passes drag and swipe gestures on message rows to an ItemTouchAdapter and fades rows while they
 * are swiped.
 */
public class MessageTouchCallback extends g {
    private final ItemTouchAdapter callback;

    public MessageTouchCallback(ItemTouchAdapter callback) {
        this.callback = callback;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, cy viewHolder) {
        // The class of the layout manager decides whether rows are drag-only or swipe-only.
        if (recyclerView.getLayoutManager() instanceof android.support.v7.widget.aq) {
            // drag only
            int dragFlags = 15;
            return b(dragFlags, 0);
        } else {
            // swipe only
            int dragFlags = 0;
            int swipeFlags = 60;
            return b(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean b(RecyclerView recyclerView, cy viewHolder, cy target) {
        // Refuses moves between holders whose g() values differ.
        if (viewHolder.g() != target.g()) {
            return false;
        }
        callback.onItemMove(viewHolder.e(), target.e());
        return true;
    }

    @Override
    public void a(cy viewHolder, int direction) {
        // Direction 8 opens the item and 4 dismisses it; any other direction does nothing.
        if (direction == 8) {
            callback.onItemOpen(viewHolder, viewHolder.e());
        } else if (direction == 4) {
            callback.onItemDismiss(viewHolder, viewHolder.e());
        }

    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, cy viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe state
        if (actionState == 1) {
            // Opacity falls with swipe distance: a dX of 150 on a 300-wide row gives alpha 0.5.
            float alpha = 1 - Math.abs(dX) / viewHolder.a.getWidth();
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder contactViewHolder = (ItemTouchViewHolder) viewHolder;
                if (dX > 0) {
                    contactViewHolder.onItemSwiping(4);
                } else if (dX < 0) {
                    contactViewHolder.onItemSwiping(8);
                }
            }
            viewHolder.a.setAlpha(alpha);
            // At a full-width swipe the detail view is set back to 0 instead of being pushed off
            // the row.
            if (Math.abs(dX) == viewHolder.a.getWidth()) {
                dX = 0;
            }
            // Only the detail view moves, so the row's swipe background stays in place.
            if (viewHolder.a.findViewById(R.id.message_item_detail) != null) {
                viewHolder.a.findViewById(R.id.message_item_detail).setTranslationX(dX);
            }
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void b(cy viewHolder, int actionState) {
        super.b(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, cy viewHolder) {
        super.c(recyclerView, viewHolder);
        // Restores full opacity so a reused row is not left faded.
        viewHolder.a.setAlpha(1);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}
