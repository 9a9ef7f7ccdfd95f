/*
 * Plain per-page record for the pager; OrderComparator sorts these records by position.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

class ItemInfo
{
    Object object;
    int position;
    boolean scrolling;
    float weight;
    float offset;
}
