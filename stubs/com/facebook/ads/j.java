package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial ad, as the app's code names it. It never fills:
 * a() (load) reaches no ad service, b() (loaded?) stays false and c() (show) shows nothing, so
 * the listener is never called and the app goes straight on.
 */
public class j implements a_2 {
    public j(Context context, String placementId) {
    }

    public void a(l listener) {
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
