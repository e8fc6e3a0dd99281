package com.facebook.ads;

/**
 * Stand-in for the ad network's interstitial listener, as the app's code names it. The app acts
 * only on e, the ad being closed.
 */
public interface l {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
