package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdError: the "no fill" the stand-in manager reports.
 */
public class AdError {
}
