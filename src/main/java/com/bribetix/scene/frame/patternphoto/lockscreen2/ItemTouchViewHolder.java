package com.bribetix.scene.frame.patternphoto.lockscreen2;

/**
 * Row feedback while it is swiped (direction 4 or 8) and when the gesture ends.
 */
public interface ItemTouchViewHolder {
    void onItemSwiping(int direction);

    void onItemClear();
}
