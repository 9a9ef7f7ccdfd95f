/*
 * A RecyclerView that adds only the two-argument constructor, which it needs to be inflated from
 * XML.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The message list of the slide screen.
 */
public class MessageWorkSpaceView extends RecyclerView {
    public MessageWorkSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
