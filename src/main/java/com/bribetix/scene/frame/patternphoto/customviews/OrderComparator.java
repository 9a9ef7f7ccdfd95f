/*
 * Sorts ItemInfo records by ascending position using subtraction; for example, positions 2 and 7
 * give -5.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import java.util.Comparator;

final class OrderComparator implements Comparator<ItemInfo>
{
    @Override
    public int compare(final ItemInfo itemInfo, final ItemInfo itemInfo2) {
        return itemInfo.position - itemInfo2.position;
    }
}
