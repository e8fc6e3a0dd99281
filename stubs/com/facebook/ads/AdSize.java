package com.facebook.ads;

/**
 * Stand-in for the ad network's banner size: BANNER_HEIGHT_50 is the standard banner.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
