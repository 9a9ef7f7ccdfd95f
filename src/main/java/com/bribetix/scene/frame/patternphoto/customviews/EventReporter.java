package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * Reports events; does nothing by default.
 */
public class EventReporter {
    /**
     * Empty body, so reporting does nothing unless overridden.
     */
    public void report(int event, String tag) {
    }

}
