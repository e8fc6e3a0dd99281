package com.facebook.ads;

/**
 * Stand-in for the ad network's banner size, as the app's code names it: f.a is the standard banner.
 */
public class f {
    public static final f a = new f();
}
