package com.facebook.ads;

/**
 * Stand-in for the ad network's error type, as the app's code names it.
 */
public class c {
}
