/*
 * Handles message 1 by calling refreshBitmaps on the LockStylePictureShapeView handed to dispatch;
 * any other message, or a null view, does nothing.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Message;

/**
 * Retries LockStylePictureShapeView's tile rendering (message 1).
 */
class ViewHandler extends WeakReferenceHandler {
    public ViewHandler(Object view) {
        super(view);
    }

    @Override
    protected void dispatch(Object view, Message message) {
        if (view != null && message.what == 1) {
            ((LockStylePictureShapeView) view).refreshBitmaps();
        }
    }
}
