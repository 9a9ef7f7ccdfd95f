package com.bribetix.scene.frame.patternphoto.util;

/**
 * Value checks.
 */
public class ValueUtils {

    /** A style or option value counts as set when it is not 0. */
    public static boolean isSet(int value) {
        return value != 0;
    }
}
