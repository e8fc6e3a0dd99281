package com.facebook.ads;

/**
 * Stand-in for the ad network's ad type. No ad service is reached.
 */
public interface Ad {
}
