package com.facebook.ads;

/**
 * Stand-in for the ad network's error type.
 */
public class AdError {
}
