/*
 * Handles message 1 by calling refreshAll on the LockStylePPictureShapeView handed to dispatch;
 * any other message, or a null view, does nothing.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Message;

/**
 * Retries LockStylePPictureShapeView's tile rendering (message 1).
 */
class PShapeHandler extends WeakReferenceHandler {
    public PShapeHandler(Object view) {
        super(view);
    }

    @Override
    protected void dispatch(Object view, Message message) {
        if (view != null && message.what == 1) {
            ((LockStylePPictureShapeView) view).refreshAll();
        }
    }
}
