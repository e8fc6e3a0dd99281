package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial ad. It never fills: loadAd reaches no ad service,
 * isAdLoaded stays false and show shows nothing, so the listener is never called and the app goes
 * straight on.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
