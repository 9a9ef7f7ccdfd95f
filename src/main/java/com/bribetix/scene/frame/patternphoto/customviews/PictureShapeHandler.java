/*
 * Handler holding its target through WeakReferenceHandler; message code 1 makes the target view
 * re-render its masks.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Message;

class PictureShapeHandler extends WeakReferenceHandler
{
    public PictureShapeHandler(final Object o) {
        super(o);
    }
    
    @Override
    protected void dispatch(final Object o, final Message message) {
        // A null target ignores the message, and so do codes other than 1.
        if (o != null) {
            // The target must be a LockStyleGPictureShapeView, or the cast below throws.
            switch (message.what) {
                case 1: {
                    ((LockStyleGPictureShapeView)o).renderMasks();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
