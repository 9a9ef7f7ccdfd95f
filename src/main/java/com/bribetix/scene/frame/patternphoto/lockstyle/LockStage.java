package com.bribetix.scene.frame.patternphoto.lockstyle;

/**
 * Steps of drawing a new pattern: nothing yet, first drawing, confirmation, confirmation again
 * after a mismatch, and confirmed.
 */
enum LockStage {
    NONE, NeedToInput, NeedToConfirm, Retry, Over
}
