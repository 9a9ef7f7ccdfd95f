/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

interface PagerMarker
{
}
