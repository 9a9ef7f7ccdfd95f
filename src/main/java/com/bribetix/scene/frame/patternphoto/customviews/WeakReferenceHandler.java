/*
 * Handler base that keeps its target only through a weak reference, rejecting a null target, and
 * hands every message to dispatch with the target or, once it has been collected, null.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler extends Handler {

    private WeakReference ref = null;

    public WeakReferenceHandler(Object obj) {
        super();
        if (obj == null) {
            throw new NullPointerException();
        }
        ref = new WeakReference(obj);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dispatch(ref.get(), msg);
    }

    protected abstract void dispatch(Object obj, Message msg);

}
