package com.bribetix.scene.frame.patternphoto.custom;

/**
 * Shape of a crop frame: the croppers' selection outline and the shaped-dot choices.
 */
public enum CropMode {
    RECT, RECT_CLIP, CIRCLE, TRIANGLE, DIAMOND, OCTAGON, OVAL, STAR, PENTAGON, LOVE, HEXAGON
}
