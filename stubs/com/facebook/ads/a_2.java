package com.facebook.ads;

/**
 * Stand-in for the ad network's ad type, as the app's code names it. No ad service is reached.
 */
public interface a_2 {
}
