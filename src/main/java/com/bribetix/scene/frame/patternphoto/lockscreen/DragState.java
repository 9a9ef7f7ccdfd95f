package com.bribetix.scene.frame.patternphoto.lockscreen;

/**
 * What the drag layer is doing: nothing, dragging the camera header or the tools header.
 */
enum DragState {
    IDLE, CAMERA, TOOLS
}
